/*
 * Receives devices found by CoAP discovery for a CoapDiscoverChain. Each non-null device is
 * reposted as a CoapDeviceFoundTask, which later forwards it to the chain's discoveryListener.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.linksdk.tools.ALog;

/**
 * 设备发现事件回调监听。
 */
class CoapDeviceFoundListener implements DeviceFoundListener {

    final CoapDiscoverChain owner;

    CoapDeviceFoundListener(CoapDiscoverChain chain) {
        owner = chain;
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        // A null device is dropped silently and no task is posted for it.
        if (deviceInfo != null) {
            ALog.d("AlinkDC_CoAPDiscoverChain", "onDeviceFound discover found dev=" + deviceInfo);
            // 将返回操作提交到公共线程中。
            AppContextProvider.getInstance().post(new CoapDeviceFoundTask(this, deviceInfo));
        }
    }
}
