package com.aliyun.iot.ilop.page.deviceadd.category.module;

/**
 * 局域网设备复用的伪设备：局域网设备搜索中
 */
public class LocalDeviceSearcher {
}
