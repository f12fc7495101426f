/*
 * Compares strings with null and "" treated alike: (null, "") gives true, ("a", null) gives false.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

public class StringUtils {
    /**
     * @return true 表示a、b相同或都为空，否则false.
     */
    public static boolean isEqualOrBothEmpty(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return TextUtils.isEmpty(b);
        }

        return a.equals(b);
    }
}
