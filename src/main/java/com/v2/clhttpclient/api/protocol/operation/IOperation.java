package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetH5ActivityListResult;
import com.v3.httpclient.http.CLResponse;

/** The operation module: activities and ads. */
public interface IOperation extends IActivities, IAds {
    <T extends CLResponse> void getDeviceAdsV1(String deviceId, String function, CLCallback<T> callback);

    <T extends GetH5ActivityListResult> void getH5ActivityList(CLCallback<T> callback);
}
