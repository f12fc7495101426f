/*
 * Starts ConnService when NetworkManager reports a network connection. Otherwise it shows a short
 * toast asking the user to connect to the gateway Wi-Fi first.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.content.Intent;

import com.dalvolix.intelligent.local.connection.ConnService;

public class WGcheckConnect {
    public static void checkWGConnect(Context context){
        if (NetworkManager.isNetworkConnected(context)){
            Intent intent=new Intent(context, ConnService.class);
            context.startService(intent);
        }else {
            ToastUtil.showShortMessage(context,"请先连接网关WIFI");
        }
    }
}
