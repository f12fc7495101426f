package com.dalvolix.intelligent.utils;

/**
 * Text checks.
 */
public class TextUtil {
    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
