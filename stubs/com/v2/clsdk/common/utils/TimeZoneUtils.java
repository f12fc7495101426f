// Stand-in for the camera vendor's time-zone helpers.
package com.v2.clsdk.common.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeZoneUtils {
    /** "Asia/Shanghai" gives "Shanghai"; a zone without a '/' is returned as it is. */
    public static String splitTimezoneContinentPlace(Context context, String timeZone) {
        if (timeZone == null) return "";
        int i = timeZone.lastIndexOf('/');
        return (i < 0 ? timeZone : timeZone.substring(i + 1)).replace('_', ' ');
    }

    public static String millisecondToTimeString(long millis, boolean withDate) {
        return new SimpleDateFormat(withDate ? "yyyy-MM-dd HH:mm:ss" : "HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
