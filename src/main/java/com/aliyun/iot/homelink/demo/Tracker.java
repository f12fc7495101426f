/*
 * The API client calls onSend before each request and then either onResponse or onFailure with the
 * same request, so the path links the lines of one call.
 */
package com.aliyun.iot.homelink.demo;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.log.ALog;

/**
 * The cloud API request log: each request, its reply and its failure, at debug level.
 */
public class Tracker implements com.aliyun.iot.aep.sdk.apiclient.tracker.Tracker {
    private static final String TAG = "APIGatewaySDK";

    @Override
    public void onSend(IoTRequest request) {
        // Params are joined by their toString form, so every parameter value appears in the log.
        ALog.d(TAG, "send " + request.getPath() + " " + request.getAPIVersion() + " " + request.getParams());
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        ALog.d(TAG, "response " + request.getPath() + " " + response.getCode() + " " + response.getData());
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        // Failures go out at error level with the exception's stack, unlike the two debug lines
        // above.
        ALog.e(TAG, "failure " + request.getPath(), e);
    }
}
