package com.aliyun.iot.homelink.demo.page.my.api.base;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

/**
 * Raw outcome of an Api request on the client's thread: a transport error, an answer whose code
 * is not 200 (with its localized message), or a 200 answer.
 */
public interface ConvertListener {

    void onError(Exception e);

    void onError200(String localizedMsg);

    void onSucceed(IoTResponse response);
}
