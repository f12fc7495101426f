/*
 * Receives messages pushed from the cloud over the mobile channel and republishes each payload as
 * a local broadcast. shouldHandle accepts the topic, then onCommand parses the data as JSON. The
 * broadcast action depends on whether the data carries an "iotId" key. Receivers get the raw data
 * string under the "deviceData" extra.
 */
package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.iot.homelink.demo.IoTApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIMobileDownstreamListenerImpl implements IMobileDownstreamListener {
    private  Context context;
    public MyIMobileDownstreamListenerImpl(Context context){
        this.context=context;
    }

    /**
     * 带iotId的下发数据作为设备状态广播，其余作为ADDSERVICE广播
     */
    @Override
    public void onCommand(String topic, String data) {
        Log.d("下发监听", data);
        // This local variable hides the field, so broadcasts go through the application context
        // from IoTApplication.
        Context context = IoTApplication.getInstance().getApplicationContext();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // For example, {"iotId":"x"} is sent as HOUSE_DATA_STATE, while {"a":1} is sent as
            // ADDSERVICE.
            if (jsonObject.has("iotId")) {
                Intent intent = new Intent();
                intent.setAction("HOUSE_DATA_STATE");
                intent.putExtra("deviceData", data);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                Intent intent = new Intent();
                intent.setAction("ADDSERVICE");
                intent.putExtra("deviceData", data);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }

        } catch (JSONException e) {
            // Data that does not parse as a JSON object only prints the stack trace, and no
            // broadcast is sent.
            e.printStackTrace();
        }
    }
    /**
     *
     * should Handle from cloud or not
     * @return true handle the command
     */
    @Override
    public boolean shouldHandle(String topic) {
        Log.e("Wbl", topic);
        // Returning true for every topic routes all pushed commands to onCommand.
        return true;
    }
}
