package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version, from the package manager.
 */
public class APKVersionCodeUtils {

    /** The version name (e.g. "1.2.0"), or "" when the package cannot be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
