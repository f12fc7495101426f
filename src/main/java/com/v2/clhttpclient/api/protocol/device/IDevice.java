package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetMissedEventCountResult;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;

/** The cloud device module: device list and sharing, IoT calls, firmware updates, data, binding. */
public interface IDevice extends IOption, IIot, IUpdate, IData, IBinder {
    <T extends GetMissedEventCountResult> void getMissedEventCount(String deviceId, CLCallback<T> callback);

    <T extends GetRelayIpInfoListResult> void getRelayIpInfoList(String deviceId, String ipType, String userId,
                                                                 int resultType, CLCallback<T> callback);
}
