/*
 * Stand-in for the device center SDK's discovery listener (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

import java.util.List;

public interface IDiscoveryListener {
    void onLocalDeviceFound(DeviceInfo deviceInfo);

    void onEnrolleeDeviceFound(List<DeviceInfo> deviceInfoList);
}
