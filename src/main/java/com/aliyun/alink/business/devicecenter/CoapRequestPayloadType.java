/*
 * Captures the generic type CoapRequestPayload<DeviceInfo>. This keeps the DeviceInfo type
 * argument, which erasure would drop from a plain class token, so fastjson can parse into typed
 * objects.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;

class CoapRequestPayloadType extends TypeReference<CoapRequestPayload<DeviceInfo>> {

    final DeviceCenterContext owner;

    CoapRequestPayloadType(DeviceCenterContext context) {

        super();
        owner = context;
    }
}
