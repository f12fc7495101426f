/*
 * Helpers used by the logging code: one Gson instance for JSON output, and a classifier that
 * reports the current connection as a short code string. getNt checks Wi-Fi first, then Ethernet,
 * then mobile, and for a mobile connection it maps the radio subtype to a generation code.
 */
package com.v2.clsdk.elk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

public class Utils {

    /**
     * Created once in the static initializer with default settings; the null check there passes on
     * first load.
     */
    private static Gson gson = null;
    static {
        if (gson == null) {
            gson = new GsonBuilder()
                    .create();
        }
    }

    /**
     * Returns "1" for connected Wi-Fi, "2", "3" or "4" for the mobile subtype groups below, and
     * "9" in every other case. Those cases are Ethernet, no connection, or a mobile subtype that
     * is not listed. For example, a connected mobile link on LTE returns "4".
     */
    public static String getNt(Context context) {

        String nt = "9";
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Wi-Fi wins even when other networks are also up, because the later checks run only when
        // Wi-Fi is not connected.
        if(nwInfo != null && nwInfo.isConnected()) {
            nt = "1";
        } else {
            nwInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if(nwInfo != null && nwInfo.isConnected()) {
                nt = "9";
            } else {
                nwInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if(nwInfo != null && nwInfo.isConnected()) {

                    // A subtype that matches no case leaves nt at its default "9".
                    switch (nwInfo.getSubtype()) {

                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                            {
                            nt = "2";
                            break;
                        }

                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        {
                            nt = "3";
                            break;
                        }

                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case 19:
                        {
                            nt = "4";
                            break;
                        }
                    }
                }
            }
        }

        return nt;
    }

    /**
     * Returns null when Gson is absent or throws JsonSyntaxException; other exceptions propagate
     * to the caller.
     */
    public static String toJson(Object value) {
        String result = null;

        if (gson != null) {

            try {
                result = gson.toJson(value);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }

        return result;
    }



}
