// Stand-in for the camera vendor's SDK helper: current time stamp in seconds.
package com.v2.clsdk.common.utils;

public class ClSDKUtils {
    public static long getCurrentTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }
}
