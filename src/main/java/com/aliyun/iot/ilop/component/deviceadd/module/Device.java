/*
 * Mutable holder for the device values DeviceBindActivity reads from its intent.
 */
package com.aliyun.iot.ilop.component.deviceadd.module;

public class Device {
    public String pk;
    public String dn;
    public String iotId;
    public String netType;
    public String token;
    public String roomId;
}
