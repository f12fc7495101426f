package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;

/**
 * Runs the per-notification device check off the CoAP callback thread.
 */
class DeviceInfoNotifyTask implements Runnable {

    // field //

    final PhoneApAhaNotifyHandler handler;

    // method //

    DeviceInfoNotifyTask(PhoneApAhaNotifyHandler handler) {
        super();
        this.handler = handler;
    }

    @Override
    public void run() {
        // addDevice returns false for a device not seen before, so onFound fires once
        // per device and repeats are only logged.
        if(!PhoneApConfigStrategy.getInstance().addDevice(this.handler.requestPayload.params)) {
            ALog.d("AlinkDC_PhoneApAhaNotifyHandler", "COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY new device.");
            this.handler.listener.onFound(this.handler.requestPayload.params);
        }
        else {
            ALog.d("AlinkDC_PhoneApAhaNotifyHandler", "COAP_METHOD_AWSS_DEVICE_INFO_NOTIFY same device.");
        }
    }
}
