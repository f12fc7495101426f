package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (user, tokens, cached device lists), in one preferences file.
 */
public class SettingUtils {
    private static final String NAME = "setting";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void set(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** The text saved under key, or "" when nothing is. */
    public static String get(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
