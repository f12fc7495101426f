/*
 * Stand-in for the IoT app SDK's request tracker interface (not served by any registry): the API
 * client reports each request, its reply and its failure to the registered trackers.
 */
package com.aliyun.iot.aep.sdk.apiclient.tracker;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

public interface Tracker {
    void onSend(IoTRequest request);

    void onResponse(IoTRequest request, IoTResponse response);

    void onFailure(IoTRequest request, Exception e);
}
