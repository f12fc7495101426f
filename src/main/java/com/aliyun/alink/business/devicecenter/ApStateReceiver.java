/*
 * Turns hotspot state broadcasts into setup messages for the owning strategy. On each broadcast it
 * re-reads the hotspot state through the owner's WiFi helper, not from the intent, and posts an
 * enable or fail message to the owner's handler.
 */
package com.aliyun.alink.business.devicecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aliyun.alink.linksdk.tools.ALog;

class ApStateReceiver extends BroadcastReceiver
{
    private static final String TAG = "AlinkDC_AlinkPhoneApConfigStrat";

    final PhoneApConfigStrategy owner;

    ApStateReceiver(PhoneApConfigStrategy owner)
    {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ALog.d(TAG, "apBroadCastRecv, onReceive()");
        int state = owner.wifiManagerUtil.getWifiApState();
        ALog.d(TAG, "apBroadCastRecv, onReceive(). state=" + state);
        // 13: hotspot enabled, 14: hotspot failed
        if (state == 13)
        {
            // The owner's flag is cleared at the end of setupWifiAp, so repeated enabled
            // broadcasts post the enable message only once per setup.
            if (!owner.apEnabledNotified)
            {
                owner.handler.postMessage(PhoneApConfigStrategy.MSG_SETUP_ENABLE, null);
                owner.apEnabledNotified = true;
            }
        }
        else if (state == 14)
        {
            owner.handler.postMessage(PhoneApConfigStrategy.MSG_SETUP_FAIL, "WifiApStartFailed");
        }
    }

}
