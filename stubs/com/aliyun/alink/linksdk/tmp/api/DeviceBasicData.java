/*
 * Stand-in for the thing-model SDK's device identity: product key, name, iotId and local device id (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.api;

public class DeviceBasicData {
    private String productKey;
    private String deviceName;
    private String iotId;
    private String devId;

    public DeviceBasicData(String productKey, String deviceName, String iotId, String devId) {
        this.productKey = productKey;
        this.deviceName = deviceName;
        this.iotId = iotId;
        this.devId = devId;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getIotId() {
        return iotId;
    }

    public String getDevId() {
        return devId;
    }
}
