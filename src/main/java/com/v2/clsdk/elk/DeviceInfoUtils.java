/*
 * Classifies the active network in stages. A missing ConnectivityManager, no active network, or a
 * network that is not connected all give OTHER. Next, Wi-Fi is tested, then any other non-mobile
 * type gives OTHER. Only then is the mobile subtype mapped to a generation.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** The phone's network kind as the log records name it: WIFI, 2G, 3G, 4G or OTHER. */
public class DeviceInfoUtils {
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "OTHER";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "OTHER";
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            // Every subtype not listed above lands here, including unknown subtypes and any newer
            // than LTE, so all of those report as 3G.
            default:
                return "3G";
        }
    }
}
