/*
 * Callback that receives a raw IoTResponse on success or an error message string.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

public interface ConvertListener {
    void onSucceed(IoTResponse response);

    void onError(String error);
}
