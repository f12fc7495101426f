// Stand-in for the camera vendor's MD5 helper: lower-case hex MD5 of the UTF-8 text (JDK).
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.codec.digest.DigestUtils;

public class MD5Utils {
    public static String md5(String text) {
        return DigestUtils.md5Hex(text == null ? "" : text);
    }
}
