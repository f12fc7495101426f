/*
 * Plain data holder for a locally found device, delivered in lists to
 * OnDeviceFilterCompletedListener; it also declares two status string constants.
 */
package com.aliyun.iot.ilop.component.deviceadd.module;

public class LocalDevice {
    public static final String NEED_CONNECT = "need_connect";
    public static final String NEED_BIND = "need_bind";

    public String deviceStatus;
    public String productKey;
    public String productName;
    public String deviceName;
    public String token;
    public String addDeviceFrom;
}
