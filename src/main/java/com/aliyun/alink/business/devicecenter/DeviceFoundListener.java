package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

/**
 * Told of each device that announces itself on the LAN.
 */
public interface DeviceFoundListener {
    void onDeviceFound(DeviceInfo deviceInfo);
}
