package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;

/**
 * Hears the notices of devices that came online on the LAN (after provisioning, or announcing
 * themselves), acknowledges each and tells the listener of the device.
 */
class ProvisionOverListener extends BaseCoapRequestHandler<DeviceFoundListener, DeviceInfo> {
    ProvisionOverListener(DeviceFoundListener listener) {
        super(listener);
    }

    @Override
    public void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request) {
        DeviceInfo info = new DeviceCenterContext().parseDeviceNotify(request);
        if (info == null) {
            return;
        }
        replyRequest(request);
        listener.onDeviceFound(info);
    }
}
