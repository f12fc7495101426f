/*
 * Stand-in for the thing-model SDK's cloud queries of a device's local credentials, through the IoT app SDK's API client (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.utils;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

/**
 * Sends both credential queries through the IoT API client: a transport error fails with code -1,
 * a non-200 reply fails with its code and message, and 200 passes the raw body as a string in
 * AResponse.data.
 */
public class CloudUtils {
    public static void queryAccessInfo(String iotId, IConnectSendListener listener) {
        send(new IoTRequestBuilder().setPath("/iotx/alcs/access/info/get").setApiVersion("1.0.0").setAuthType("iotAuth")
                .addParam("iotId", iotId).build(), listener);
    }

    public static void queryPrefixSecret(String productKey, String deviceName, IConnectSendListener listener) {
        send(new IoTRequestBuilder().setPath("/iotx/alcs/prefix/get").setApiVersion("1.0.0").setAuthType("iotAuth")
                .addParam("productKey", productKey).addParam("deviceName", deviceName).build(), listener);
    }

    private static void send(IoTRequest request, final IConnectSendListener listener) {
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest r, Exception e) {
                listener.onFailure(new ARequest(), new AError(-1, String.valueOf(e)));
            }

            @Override
            public void onResponse(IoTRequest r, IoTResponse response) {
                if (response.getCode() != 200) {
                    listener.onFailure(new ARequest(), new AError(response.getCode(), response.getMessage()));
                    return;
                }
                AResponse out = new AResponse();
                out.data = new String(response.getRawData());
                listener.onResponse(new ARequest(), out);
            }
        });
    }
}
