package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.BindWiredCameraInfoResult;
import com.v2.clhttpclient.api.model.GetCheckIdResultInfo;

/** Binds a newly provisioned camera to the account. */
public interface IBinder extends IBaseConfig {
    <T extends BindWiredCameraInfoResult> void bindWiredCameraInfo(String token, String userName, String wifiId,
                                                                   String wifiIpAddress, String ssid, CLCallback<T> callback);

    <T extends GetCheckIdResultInfo> void getCheckId(String token, String userId, String ssid, CLCallback<T> callback);
}
