package com.aliyun.iot.homelink.demo.page.scene;

/**
 * Checks shared by the scene pages.
 */
public class Utils {

    private Utils() {
    }

    /**
     * Throws NullPointerException when the object is null.
     */
    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
