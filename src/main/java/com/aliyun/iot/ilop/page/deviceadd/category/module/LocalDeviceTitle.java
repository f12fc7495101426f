package com.aliyun.iot.ilop.page.deviceadd.category.module;

/**
 * 局域网复用的伪设备：新设备的标题头
 */
public class LocalDeviceTitle {
}
