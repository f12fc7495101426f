/*
 * Sends an in-process broadcast asking the main page to refresh. It reaches only receivers
 * registered with LocalBroadcastManager for the same action string.
 */
package com.aliyun.iot.homelink.demo.page.my.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BroadCastUtils {

    /**
     * 发送通知主页面刷新的本地广播
     */
    public static void lbmUpdateMain(Context context) {
        if (context == null) {
            return;
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(BroadCmd.ACTICON_UPDATE_MAIN_ACTIVITY);
        lbm.sendBroadcast(intent);
    }

    /**
     * Receivers must filter on this exact action value.
     */
    interface BroadCmd {
        String ACTICON_UPDATE_MAIN_ACTIVITY = "UP_INDEX_FRAGMENT_ACTION";
    }
}
