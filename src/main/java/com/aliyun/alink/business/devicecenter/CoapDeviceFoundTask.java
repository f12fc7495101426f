/*
 * Runs on the shared thread and forwards one CoAP-found device to the owning chain's
 * discoveryListener as a local device.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

class CoapDeviceFoundTask implements Runnable {
    final DeviceInfo info;
    final CoapDeviceFoundListener listener;

    CoapDeviceFoundTask(CoapDeviceFoundListener coapdevicefoundlistener, DeviceInfo deviceinfo) {
        super();
        listener = coapdevicefoundlistener;
        info = deviceinfo;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it is posted. If the listener is null
        // by then, the device is dropped.
        if (listener.owner.discoveryListener != null) {
            listener.owner.discoveryListener.onLocalDeviceFound(info);
        }
    }
}
