package com.aliyun.iot.homelink.demo.page.my.utils;

import android.content.Context;

import com.aliyun.iot.homelink.demo.page.my.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Turns a time in milliseconds (as text) into the day title of a message list ("today",
 * "yesterday" or the date) and into the time shown under a message.
 */
public class DateUtils {

    /** The day title of a time, or null when the text is no number. */
    public String covertDate2TitleDate(Context context, String millis) {
        long time;
        try {
            time = Long.parseLong(millis);
        } catch (NumberFormatException e) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        if (sameDay(day, today)) return context.getString(R.string.msg_today);
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(day, today)) return context.getString(R.string.msg_yesterday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /** The clock time of a time, or the text itself when it is no number. */
    public String covertDate2fotterDate(String millis) {
        try {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
