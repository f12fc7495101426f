/*
 * Stand-in for the thing-model SDK's configuration of a device connection (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.config;

import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;

public class DeviceConfig {
    protected DeviceBasicData basicData;

    public DeviceConfig(DeviceBasicData basicData) {
        this.basicData = basicData;
    }

    public DeviceBasicData getBasicData() {
        return basicData;
    }
}
