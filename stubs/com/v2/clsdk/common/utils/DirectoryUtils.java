// Stand-in for the camera vendor's directory helper: the app's files dir, ending with a separator.
package com.v2.clsdk.common.utils;

import android.content.Context;

import java.io.File;

public class DirectoryUtils {
    private static String sFilesDir;

    public static void init(Context context) {
        sFilesDir = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getAppFilesDir() {
        return sFilesDir;
    }
}
