/*
 * Reacts to connectivity-change broadcasts. It reads the NetworkInfo carried in the intent extras.
 * When that network has dropped and Wi-Fi is not connected either, it posts message code 186
 * through Messenger to the receiver registered under PickupFragment's class name.
 */
package com.dalvolix.intelligent.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.fragment.PickupFragment;

/**
 * 文件描述：网络自动连接的广播接收
 */

public class NetConnectBroad extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        //获取网络连接的附加信息
        Bundle bundle = intent.getExtras();
        // The extra describes the network whose state changed. That is why Wi-Fi is checked on its
        // own below: losing mobile data while Wi-Fi stays connected is not reported.
        NetworkInfo networkInfo = (NetworkInfo) bundle.get(ConnectivityManager.EXTRA_NETWORK_INFO);

        //非空判断
        if (networkInfo != null) {
            //网络可用
            if (networkInfo.isConnected()){
                Bundle bundleSend = new Bundle();
            } else {
                //WiFi也已断开，通知页面网络断开
                if (!wifiNetworkInfo.isConnected()) {
                    // Messenger addresses the message by the receiving class's fully qualified
                    // name, not by an instance.
                    Messenger.sendEmptyMessage(PickupFragment.class.getName(), PickupFragment.WIFI_BLACKOUT);
                }
            }
        }

    }
}
