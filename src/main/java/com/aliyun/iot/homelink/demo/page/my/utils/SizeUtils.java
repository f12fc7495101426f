/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel.
 */
package com.aliyun.iot.homelink.demo.page.my.utils;

import android.content.Context;

/**
 * Density conversions.
 */
public class SizeUtils {
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
