package com.aliyun.iot.ilop.page.deviceadd;

/**
 * Argument checks of the device-add pages.
 */
public class Utils {
    /** Throws NullPointerException when the value is null. */
    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
