/*
 * Runs as a foreground service that listens to MobileChannel downstream messages while it exists:
 * onCreate registers the listener and posts the notification, and onDestroy unregisters that same
 * listener instance. Every topic is accepted. Each payload is parsed as JSON and re-sent unchanged
 * as a local broadcast under the "deviceData" extra, with action "HOUSE_DATA_STATE" when the
 * object has an "iotId" key and "ADDSERVICE" otherwise. Payloads that are not a JSON object are
 * logged and dropped.
 */
package com.dalvolix.intelligent.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.JobIntentService;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.dalvolix.intelligent.utils.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IMobileDownstreamService extends JobIntentService {
    /**
     * Unique job ID for this service.
     */
    public static final int JOB_ID = 1;
    /**
     * Kept in a field so onDestroy can unregister the exact instance that onCreate registered.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private Context mContext;
    public void IMobileDownstreamService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl();
// 注册下行数据监听
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
        // JOB_ID doubles as the foreground notification id.
        startForeground(JOB_ID, NotificationUtils.getInstance(this).getNotification());
    }

    @Override
    public ComponentName startForegroundService(Intent service) {
        return super.startForegroundService(service);
    }

// 不再需要监听时记得反注册

    @Override
    public void onDestroy() {
        super.onDestroy();
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class MyIMobileDownstreamListenerImpl implements IMobileDownstreamListener {
        @Override
        public void onCommand(String topic, String data) {
//            收到来自云端的数据和弹窗通知
            try {
                // A JSONException here, for example on plain text, skips both broadcasts.
                JSONObject jsonObject = new JSONObject(data);
                // Receivers get the raw string, not the parsed object; for example {"iotId":"x"}
                // goes out as HOUSE_DATA_STATE and {"type":"y"} as ADDSERVICE.
                if (jsonObject.has("iotId")) {
                    Intent messageIntent = new Intent();
                    messageIntent.setAction("HOUSE_DATA_STATE");
                    messageIntent.putExtra("deviceData", data);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(messageIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setAction("ADDSERVICE");
                    intent.putExtra("deviceData", data);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public boolean shouldHandle(String topic) {
// 返回true, 代表需要处理topic的数据， 回调onCommand接口
            Log.e("Wbl", topic);
            // Always true, so every topic reaches onCommand.
            return true;
        }
    }
}
