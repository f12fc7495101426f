// Stand-in for the camera vendor's SDK preferences: one SharedPreferences file.
package com.v2.clsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SdkPreferences {
    private static SdkPreferences sInstance;
    private final SharedPreferences mPrefs;

    private SdkPreferences(Context context) {
        mPrefs = context.getSharedPreferences("clsdk", Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) sInstance = new SdkPreferences(context.getApplicationContext());
    }

    public static SdkPreferences getInstance() {
        return sInstance;
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
