/*
 * On each connectivity broadcast during provisioning, checks whether the phone is back on WiFi and
 * on the owner's saved ssid. A match clears the owner's retry flag and starts listening for the
 * device, unless that has already begun. A mismatch gets one reconnect attempt, and after that
 * only a failure trace. It reads and writes the owner's fields directly.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ALog;

class ConnectivityReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlinkDC_AlinkPhoneApConfigStrat";

    final PhoneApConfigStrategy owner;
    final DCConfigParams provisionParams;
    final ProvisionCallback provisionCallback;

    ConnectivityManager connectivityManager;
    NetworkInfo activeNetwork;
    WifiManager wifiManager;

    ConnectivityReceiver(PhoneApConfigStrategy owner, DCConfigParams provisionParams, ProvisionCallback provisionCallback)
    {
        this.owner = owner;
        this.provisionParams = provisionParams;
        this.provisionCallback = provisionCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ALog.d(TAG, "connectBroadCastRecv, onReceive()");
        // Broadcasts without a context, intent or action are ignored, so the getAction calls below
        // cannot hit null.
        if (context == null || intent == null || intent.getAction() == null)
        {
            return;
        }

        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            // 这个监听wifi的连接状态即可
            connectivityManager = (ConnectivityManager)context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null)
            {
                activeNetwork = connectivityManager.getActiveNetworkInfo();
                // Only an available WiFi network goes on; mobile data or no network just logs and
                // leaves the flags untouched, so a later broadcast can still act.
                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                    && activeNetwork.isAvailable())
                {
                    wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null && wifiManager.getConnectionInfo() != null
                        && provisionParams != null)
                    {
                        ALog.d(TAG, "WIFI " + wifiManager.getConnectionInfo().getSSID() +
                            ",startSsid=" + owner.ssid + " connected. " +
                            "reconnectTry=" + owner.reconnectTry + ", getProvisionOverDeviceInfoStarted=" + owner.provisionOverStarted);
                        // getSSID reports the name inside double quotes, so the saved ssid is
                        // wrapped in quotes before comparing; for a saved ssid of Home the
                        // reported value must be Home with quotes on both sides.
                        if (!TextUtils.isEmpty(wifiManager.getConnectionInfo().getSSID()) &&
                            wifiManager.getConnectionInfo().getSSID().equals("\"" + owner.ssid + "\""))
                        {
                            // Clearing reconnectTry on a match means a later mismatch will not try
                            // to reconnect.
                            owner.reconnectTry = false;
                            if (!owner.provisionOverStarted)
                            {
                                owner.startListenConfigSuccess(provisionParams, provisionCallback);
                            }
                        }
                        else
                        {
                            // startConfig sets reconnectTry to true, so the first wrong network
                            // gets one reconnectSpecificWifi call; the flag is then cleared, and
                            // any further mismatch only traces recoverWifiRetryFailed.
                            if (owner.reconnectTry)
                            {
                                owner.reconnectSpecificWifi(owner.ssid);
                                owner.reconnectTry = false;
                            }
                            else
                            {
                                TraceHelper.sendTrace("ALP_phoneApRecoverWifiResult",
                                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("code", "-1").put("msg", "recoverWifiRetryFailed").build());
                            }
                        }

                    }
                }
                else
                {
                    ALog.d(TAG, "WIFI disConnected or not wifi.");
                }

            }
        }

    }
}
