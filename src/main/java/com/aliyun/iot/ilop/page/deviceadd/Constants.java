/*
 * Holds shared string constants for the device-add pages, such as a router address.
 */
package com.aliyun.iot.ilop.page.deviceadd;

public class Constants {
    //添加设备页配网地址
    public static final String PLUGIN_ID_DEVICE_CONFIG = "link://router/connectConfig";
}
