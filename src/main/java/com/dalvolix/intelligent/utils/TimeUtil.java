/*
 * Date helpers that shift the current moment by whole days and return it either as a "yyyy-MM-dd"
 * string or as epoch milliseconds. Each call builds a fresh Calendar, so the time of day and time
 * zone come from the device at call time. Every result is also written to the error log.
 */
package com.dalvolix.intelligent.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * Returns dates for today and the days - 1 days before it, newest first, as "yyyy-MM-dd";
     * days <= 0 gives an empty list.
     */
    public static ArrayList<String> getPastDates(int days){
        ArrayList<String> df = new ArrayList<>();
        ArrayList<String> ef = new ArrayList<>();
        // Offset i runs from 0 to days - 1, so the first entry is today; for example, days = 3
        // yields today, yesterday and the day before.
        for (int i = 0; i < days; i++) {
            String e1 = getPastDate(i);
            df.add(e1);
            String e2 = getFetureDate(i);
            ef.add(e2);
        }
        return df;
    }
    /**
     * 获取i天前的日期
     */
    public static String getPastDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Calendar is lenient by default, so a day-of-year below 1 rolls into the previous year.
        // For example, day 2 with past = 5 sets day -3, which resolves to the previous year's
        // fourth-to-last day.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        Log.e(null, result);
        return result;
    }
    /**
     * Same shift as getPastDate, but returns the instant in epoch milliseconds and keeps the
     * current time of day rather than midnight.
     */
    public static long getPastDateToLong(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - past);
        Date date = calendar.getTime();
        long dateLong = date.getTime();
        Log.e(null, String.valueOf(dateLong));
        return dateLong;
    }

    /**
     * 获取i天后的日期
     */
    public static String getFetureDate(int past) {
        Calendar calendar = Calendar.getInstance();
        // Adding past moves forward, and a result beyond the year's length rolls into the next
        // year through the lenient Calendar.
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date today = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String result = format.format(today);
        Log.e(null, result);
        return result;
    }
    public static long getFetureDateToLong(int past) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + past);
        Date date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long result = date.getTime();
        Log.e(null, String.valueOf(result));
        return result;
    }
}
