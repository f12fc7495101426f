/*
 * Stand-in for the bundle manager's zip check (not served by any registry): the zip's SHA-256, or
 * its MD5 when the entry gives no SHA-256, must match the entry's.
 */
package com.aliyun.iot.aep.component.bundlemanager;

import com.aliyun.iot.aep.component.bundlemanager.ocache.bean.BundleEntry;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

public class BundleZipChecker {
    public boolean check(File zip, BundleEntry entry) {
        try {
            boolean sha = entry.sha256 != null && !entry.sha256.isEmpty();
            byte[] digest = MessageDigest.getInstance(sha ? "SHA-256" : "MD5").digest(Files.readAllBytes(zip.toPath()));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString().equalsIgnoreCase(sha ? entry.sha256 : entry.md5);
        } catch (Exception e) {
            return false;
        }
    }
}
