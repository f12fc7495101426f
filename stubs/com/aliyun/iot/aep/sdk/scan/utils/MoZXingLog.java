/*
 * Stand-in for the scan component's log (not served by any registry): android.util.Log.
 */
package com.aliyun.iot.aep.sdk.scan.utils;

import android.util.Log;

public class MoZXingLog {
    public static void Logd(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, msg);
    }
}
