package com.dalvolix.intelligent.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Local-time texts of a moment in milliseconds: the account's dates, a LAN device's last report
 * and a gateway rule's creation time ("ct"), all as yyyy-MM-dd HH:mm:ss.
 */
public class DateUtils {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getFormatTimeByMills(long millis) {
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
    }

    public static String millisToFormatString(long millis) {
        return getFormatTimeByMills(millis);
    }

    public static String getCreateTime(long millis) {
        return getFormatTimeByMills(millis);
    }
}
