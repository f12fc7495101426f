/*
 * A static wrapper over android.util.Log that drops messages above a settable level.
 */
package com.dalvolix.intelligent.utils;

import android.util.Log;

public class ShuncomLogger {

    public static String TAG = "SHUNCOM_TAG";

    public static int ERROR = 1;
    public static int WARN = 2;
    public static int INFO = 3;
    public static int DEBUG = 4;
    public static int VERBOSE = 5;

    /**
     * Each method logs only when LOG_LEVEL is at least its own level. The value 6 exceeds all five
     * levels, so everything prints; 2 keeps only e and w, and 0 silences all.
     */
    public static int LOG_LEVEL = 6;

    private ShuncomLogger() {
        // Throws even when reached through reflection, so no instance can be made.
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void e(String TAG, String msg) {
        if (LOG_LEVEL >= ERROR) {
            Log.e(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (LOG_LEVEL >= WARN) {
            Log.w(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (LOG_LEVEL >= INFO) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (LOG_LEVEL >= DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String TAG, String msg) {
        if (LOG_LEVEL >= VERBOSE) {
            Log.v(TAG, msg);
        }
    }
}
