/*
 * Routes the e, d, i, w and v log levels through android.util.Log behind one on/off switch. Each
 * level has an overload that takes an explicit tag and one that falls back to TAG.
 */
package com.dalvolix.intelligent.utils.email;

import android.util.Log;


public class MyLog {

    /**
     * Tag used by the single-argument overloads.
     */
    private static final String TAG = "MyLog";

    /**
     * Setting this to false turns every method into a no-op; as a static final constant, the
     * checks are resolved at compile time.
     */
    private static final boolean isLog = true;

    public static void e(String tag, String log) {
        if (isLog)
            Log.e(tag, log);
    }

    public static void e(String log) {
        if (isLog)
            Log.e(TAG, log);
    }

    public static void d(String tag, String log) {
        if (isLog)
            Log.d(tag, log);
    }

    public static void d(String log) {
        if (isLog)
            Log.d(TAG, log);
    }

    public static void i(String tag, String log) {
        if (isLog)
            Log.i(tag, log);
    }

    public static void i(String log) {
        if (isLog)
            Log.i(TAG, log);
    }

    public static void w(String tag, String log) {
        if (isLog)
            Log.w(tag, log);
    }

    public static void w(String log) {
        if (isLog)
            Log.w(TAG, log);
    }

    public static void v(String tag, String log) {
        if (isLog)
            Log.v(tag, log);
    }

    public static void v(String log) {
        if (isLog)
            Log.v(TAG, log);
    }

}
