/*
 * Stand-in for the device center SDK's Wi-Fi list payload of a device in AP mode (not served by any
 * registry).
 */
package com.aliyun.alink.business.devicecenter.config.phoneap;

import com.aliyun.alink.business.devicecenter.api.hotspot.WiFiModel;

import java.util.List;

public class WiFiModelWrapper {
    public List<WiFiModel> wifiList;
}
