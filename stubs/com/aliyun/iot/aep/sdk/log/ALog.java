/*
 * Stand-in for the IoT app SDK's log (not served by any registry): writes to android.util.Log
 * at or above the level set with setLevel (1 debug, 2 info, 3 warning, 4 error).
 */
package com.aliyun.iot.aep.sdk.log;

import android.util.Log;

public class ALog {
    private static byte level = 1;

    public static void setLevel(byte newLevel) {
        level = newLevel;
    }

    public static void d(String tag, String msg) {
        if (level <= 1) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (level <= 2) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= 3) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (level <= 4) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (level <= 4) Log.e(tag, String.valueOf(msg), t);
    }
}
