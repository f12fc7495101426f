/*
 * Stand-in for the scan component's screen helper (not served by any registry).
 */
package com.aliyun.iot.aep.sdk.scan.utils;

import android.content.Context;
import android.graphics.Point;

public class MoUtils {
    public static Point getScreenSize(Context context) {
        return new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }
}
