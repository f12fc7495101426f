/*
 * Stand-in for the IoT app SDK's API client (not served by any registry). It hands each request
 * to the in-process IoT cloud stand-in (standin.iotcloud.IoTCloud) and answers
 * the callback on the main thread, as the SDK does. An iotAuth request while no user is signed in
 * is answered with code 401 and the credential manager's token-invalid listeners are told.
 */
package com.aliyun.iot.aep.sdk.apiclient;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker;
import com.aliyun.iot.aep.sdk.credential.IotCredentialManager.IoTCredentialManageImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.iotcloud.IoTCloud;

public class IoTAPIClientImpl implements IoTAPIClient {
    private static final IoTAPIClientImpl INSTANCE = new IoTAPIClientImpl();
    private final List<Tracker> trackers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static IoTAPIClientImpl getInstance() {
        return INSTANCE;
    }

    public void registerTracker(Tracker tracker) {
        if (tracker != null) trackers.add(tracker);
    }

    @Override
    public void send(final IoTRequest request, final IoTCallback callback) {
        for (Tracker t : trackers) t.onSend(request);
        IoTResponse response;
        Exception failure = null;
        try {
            response = IoTCloud.getInstance().handle(request);
        } catch (Exception e) {
            response = null;
            failure = e;
        }
        final IoTResponse reply = response;
        final Exception error = failure;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    for (Tracker t : trackers) t.onFailure(request, error);
                    if (callback != null) callback.onFailure(request, error);
                    return;
                }
                for (Tracker t : trackers) t.onResponse(request, reply);
                if (reply.getCode() == 401) IoTCredentialManageImpl.notifyTokenInvalid();
                if (callback != null) callback.onResponse(request, reply);
            }
        });
    }
}
