/*
 * Android helpers for hiding the soft keyboard, reading an asset as text, supplying date and time
 * formatters, and creating a recording directory on external storage.
 */
package com.dalvolix.intelligent.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.v2.clsdk.common.CLLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SystemUtils {

    public static void hideSoftwareKeyboard(final Activity activity, View view) {
        try {
            // With no view given, the window's decor view supplies the window token. Any exception
            // is only printed, so the caller never sees a failure.
            if (view == null) {
                view = activity.getWindow().getDecorView();
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFromAssets(String fileName, Context context) throws IOException {
        // Lines are joined with no separator, so the newlines are dropped. The reader is closed
        // before returning.
        InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(fileName), "UTF-8");
        BufferedReader bufReader = new BufferedReader(inputReader);
        String line = "";
        String Result = "";
        try {
            while ((line = bufReader.readLine()) != null) {
                Result += line;
            }
        } finally {
            bufReader.close();
        }
        return Result;
    }

    public static java.text.DateFormat getDateFormat(Context context) {
        // Follows the device's user-chosen date format setting and locale.
        return android.text.format.DateFormat.getDateFormat(context);
    }

    public static SimpleDateFormat getTimeFormat()
    {
        // Returns a new formatter on each call, because SimpleDateFormat keeps mutable state. It
        // uses the default locale and time zone.
        return new SimpleDateFormat("HH:mm:ss z");
    }

    public static String getRecordDirectory(Context context) {

        File file = new File(Environment.getExternalStorageDirectory(), "SDKTestbed/Video/");
        // mkdirs returns false when the directory already exists as well as when creation fails,
        // so the path is returned either way and the flag is only logged.
        boolean isMkDir = file.mkdirs();

        String path = file.getAbsolutePath();
        CLLog.d("LiveRecord", "save Dir:"+path+",mkdir:"+isMkDir);

        return path;
    }

}
