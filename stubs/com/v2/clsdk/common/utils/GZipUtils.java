// Stand-in for the camera vendor's request packing helper. compressForGzip gzips and Base64-encodes
// with the JDK; the vendor's own scrambling step (encrypt) is not reproduced: it returns the text.
package com.v2.clsdk.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {
    public static String encrypt(String text) {
        return text;
    }

    public static String compressForGzip(String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gz = new GZIPOutputStream(out);
            gz.write(text.getBytes(StandardCharsets.UTF_8));
            gz.close();
            return Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (IOException e) {
            return null;
        }
    }
}
