/*
 * Answers two device questions from Android system services: whether the active network is Wi-Fi,
 * and whether a SIM card is present. Both return false instead of failing when a service or state
 * is unavailable.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.aliyun.alink.linksdk.tools.ALog;

/**
 * 网络状态工具类
 *
 */
public class NetworkTypeUtils {
    private static final String TAG = "NetworkTypeUtils";

    /**
     * 是否连接Wi-Fi
     *
     * @param context 上下文
     * @return true is wifi,false not wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager conMan = (ConnectivityManager)context.getSystemService(
            Context.CONNECTIVITY_SERVICE);
        if (conMan == null) {
            ALog.w(TAG, "isWiFi ConnectivityManager=null");
            return false;
        }

        // A null active network, meaning nothing is connected, gives false, as does any connected
        // type other than Wi-Fi.
        NetworkInfo netinfo = conMan.getActiveNetworkInfo();
        return (netinfo != null) && (netinfo.getType() == ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 设备中是否有SIM卡
     */
    public static boolean hasSim(Context context) {
        // A missing TelephonyManager or any exception from the query counts as no SIM.
        try {
            TelephonyManager telephonyMger = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
            int simState = telephonyMger.getSimState();
            // Only absent and unknown count as no SIM; every other state, such as ready or
            // PIN-locked, returns true.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT: //无卡
                case TelephonyManager.SIM_STATE_UNKNOWN: //未知状态
                    return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }
}
