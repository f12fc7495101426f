// Stand-in for the camera vendor's SDK logger: writes through android.util.Log.
package com.v2.clsdk.common;

import android.util.Log;

public class CLLog {
    private static boolean sEnabled = true;
    private static int sLevel = 255;

    public static void enable(boolean enabled) {
        sEnabled = enabled;
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static int getLogLevel() {
        return sEnabled ? sLevel : 0;
    }

    public static int getPlayerLogLevel() {
        return sEnabled ? sLevel : 0;
    }

    public static boolean isSDKLogEnabled() {
        return sEnabled;
    }

    public static void d(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void vv(String tag, String msg) {
        if (sEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable e) {
        if (sEnabled) Log.i(tag, String.valueOf(msg), e);
    }

    public static void w(String tag, String msg) {
        if (sEnabled) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (sEnabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable e) {
        if (sEnabled) Log.e(tag, String.valueOf(msg), e);
    }

    public static void info(String tag, Throwable e, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg), e);
    }
}
