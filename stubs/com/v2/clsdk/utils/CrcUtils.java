// Stand-in for the camera vendor's CRC helper: CRC-16/CCITT (poly 0x1021, init 0xFFFF) over the
// low bytes of the chars.
package com.v2.clsdk.utils;

public class CrcUtils {
    public static int doCrc(char[] data) {
        int crc = 0xFFFF;
        for (char c : data) {
            crc ^= (c & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
