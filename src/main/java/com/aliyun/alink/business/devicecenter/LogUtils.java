/*
 * Writes long text to the debug log in pieces of at most 900 characters each, so no single entry
 * is too long.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

public class LogUtils {
    /**
     * 长日志按900字符分段打印
     */
    public static void logLong(String tag, String content) {
        if (content == null) {
            return;
        }

        int chunkSize = 900;
        int length = content.length();
        int i;
        // For 2000 characters this logs 0–900 and 900–1800, then the line below logs the last 200;
        // text of 900 or fewer characters skips the loop and is logged once.
        for (i = 0; i < length - chunkSize; i += chunkSize) {
            ALog.d(tag, content.substring(i, i + chunkSize));
        }
        ALog.d(tag, content.substring(i));
    }
}
