// Stand-in for the camera vendor's byte codec used on P2P frames (little-endian like ByteUtils).
package com.v2.clsdk.utils;

import com.v2.clsdk.common.utils.ByteUtils;

public class BytesCodec {
    public static long bytesToLong(byte[] b) {
        return b.length >= 8 ? ByteUtils.eightBytesToLong(b) : ByteUtils.fourBytesToLong(b);
    }

    public static String bytesToString(byte[] b, int offset, int length) {
        return ByteUtils.byteArrayToString(b, offset, length);
    }
}
