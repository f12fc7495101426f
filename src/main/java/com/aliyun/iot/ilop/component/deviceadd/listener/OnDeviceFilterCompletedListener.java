/*
 * Callback that hands over the locally found devices once filtering is done, as a list.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

import com.aliyun.iot.ilop.component.deviceadd.module.LocalDevice;

import java.util.List;

/**
 * 经过过滤器提取后本地发现的设备
 */
public interface OnDeviceFilterCompletedListener {
    void onDeviceFilterCompleted(List<LocalDevice> linkDevices);
}
