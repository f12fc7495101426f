/*
 * Stand-in for the link SDK's thing-model panel device (not served by any registry). It reaches
 * the device through the IoT cloud stand-in: setProperties takes {"iotId":…,"items":{Prop:value}},
 * changes the device there (the cloud then pushes the change on the mobile channel) and answers
 * with the JSON text {"code":200,"data":{}} on the main thread; a device the cloud does not hold
 * or one that is offline is answered with success=false and the cloud's code.
 */
package com.aliyun.alink.linksdk.tmp.device.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;

import org.json.JSONObject;

import standin.iotcloud.IoTCloud;

public class PanelDevice {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String iotId;
    private boolean initialized;

    public PanelDevice(String iotId) {
        this.iotId = iotId;
    }

    public void init(Context context, final IPanelCallback callback) {
        final boolean known = IoTCloud.getInstance().hasDevice(iotId);
        initialized = known;
        answer(callback, known, known ? null : "{\"code\":6205,\"message\":\"device not found\"}");
    }

    public void setProperties(String params, IPanelCallback callback) {
        int code;
        String message;
        try {
            JSONObject json = new JSONObject(params);
            String target = json.optString("iotId", iotId);
            code = IoTCloud.getInstance().setProperties(target, json.getJSONObject("items"));
            message = code == 200 ? "success" : "device unavailable";
        } catch (Exception e) {
            code = 460;
            message = e.getMessage();
        }
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code);
            reply.put("message", message);
            reply.put("data", new JSONObject());
        } catch (Exception ignored) {
        }
        answer(callback, code == 200, reply.toString());
    }

    public void uninit() {
        initialized = false;
    }

    private static void answer(final IPanelCallback callback, final boolean ok, final Object data) {
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(ok, data);
            }
        });
    }
}
