package com.aliyun.alink.business.devicecenter;

import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

/**
 * The device center's way to the IoT cloud: the app SDK's API client.
 */
public class IoTApiClient {
    private static final IoTApiClient INSTANCE = new IoTApiClient();

    public static IoTApiClient getInstance() {
        return INSTANCE;
    }

    public void send(IoTRequest request, IoTCallback callback) {
        new IoTAPIClientFactory().getClient().send(request, callback);
    }
}
