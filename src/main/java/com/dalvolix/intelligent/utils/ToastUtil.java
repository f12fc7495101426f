/*
 * Shows short toasts; the int overload passes the value to Toast as a string resource id.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showShortMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
    public static void showShortMessage(Context context, int message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
