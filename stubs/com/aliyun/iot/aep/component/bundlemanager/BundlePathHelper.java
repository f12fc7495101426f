/*
 * Stand-in for the bundle manager's cache layout (not served by any registry): per version a meta
 * file, an unpacked folder and a zip under the cache folder.
 */
package com.aliyun.iot.aep.component.bundlemanager;

import java.io.File;

public class BundlePathHelper {
    public static String getMetaFilePath(File cacheDir, String ver) {
        return new File(cacheDir, ver + ".meta").getPath();
    }

    public static String getFolderPath(File cacheDir, String ver) {
        return new File(cacheDir, ver).getPath();
    }

    public static String getZipFilePath(File cacheDir, String ver) {
        return new File(cacheDir, ver + ".zip").getPath();
    }

    public static String getFilePath(File folder, String path) {
        return new File(folder, path.startsWith("/") ? path.substring(1) : path).getPath();
    }
}
