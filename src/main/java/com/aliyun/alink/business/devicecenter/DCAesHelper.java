package com.aliyun.alink.business.devicecenter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the Wi-Fi password sent to a device in AP mode: AES-128-CBC with the MD5 of the key as
 * key and the MD5 of the device's random as IV, hex encoded. Cipher types 1 and 2 use the fixed
 * keys devices of those types carry; the others use the key the cloud issues for the device.
 */
public class DCAesHelper {
    static final String CIPHER_KEY_1 = "awss-phoneap-cipher-1";
    static final String CIPHER_KEY_2 = "awss-phoneap-cipher-2";

    public static String encrypt1(String pwd) {
        return encryptPWD(pwd, "", CIPHER_KEY_1);
    }

    public static String encrypt2(String pwd) {
        return encryptPWD(pwd, "", CIPHER_KEY_2);
    }

    public static String encryptPWD(String pwd, String random, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(key), "AES"), new IvParameterSpec(md5(random == null ? "" : random)));
            byte[] out = cipher.doFinal(pwd.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : out) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
    }
}
