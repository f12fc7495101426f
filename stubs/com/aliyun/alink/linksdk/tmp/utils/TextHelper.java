/*
 * Stand-in for the thing-model SDK's text helper (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.utils;

public class TextHelper {
    public static String combineStr(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) sb.append(p == null ? "" : p).append('_');
        return sb.length() == 0 ? "" : sb.substring(0, sb.length() - 1);
    }
}
