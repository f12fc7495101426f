package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;

/**
 * Reads the notice a device on the LAN sends when it is online ("device.info.notify", the device
 * as params).
 */
class DeviceCenterContext {
    static final String METHOD_DEVICE_INFO_NOTIFY = "device.info.notify";

    /** The announced device, or null when the request is no such notice. */
    DeviceInfo parseDeviceNotify(AlcsCoAPRequest request) {
        CoapRequestPayload<DeviceInfo> payload = JSONObject.parseObject(request.getPayloadString(),
                new CoapRequestPayloadType(this).getType());
        if (payload == null || !METHOD_DEVICE_INFO_NOTIFY.equals(payload.method)) {
            return null;
        }
        return payload.params;
    }
}
