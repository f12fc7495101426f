// Stand-in for the camera vendor's byte helpers (little-endian, as the P2P frames use).
package com.v2.clsdk.common.utils;

import java.nio.charset.StandardCharsets;

public class ByteUtils {
    public static byte[] integerToFourBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static long fourBytesToLong(byte[] b) {
        return (b[0] & 0xffL) | (b[1] & 0xffL) << 8 | (b[2] & 0xffL) << 16 | (b[3] & 0xffL) << 24;
    }

    public static long eightBytesToLong(byte[] b) {
        long v = 0;
        for (int i = 7; i >= 0; i--) {
            v = (v << 8) | (b[i] & 0xffL);
        }
        return v;
    }

    /** Text of b from offset; a negative length means up to the first 0 byte or the end. */
    public static String byteArrayToString(byte[] b, int offset, int length) {
        int end = length < 0 ? b.length : Math.min(b.length, offset + length);
        if (length < 0) {
            for (int i = offset; i < b.length; i++) {
                if (b[i] == 0) {
                    end = i;
                    break;
                }
            }
        }
        return new String(b, offset, Math.max(0, end - offset), StandardCharsets.UTF_8);
    }
}
