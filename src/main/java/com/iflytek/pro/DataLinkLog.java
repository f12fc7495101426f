/*
 * Routes debug logging through one static switch; while enabled is false, debug messages are
 * dropped.
 */
package com.iflytek.pro;

import android.util.Log;

public class DataLinkLog {

    private static boolean enabled = true;
    private static String TAG = "DataLink";

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
