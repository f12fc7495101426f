/*
 * Named fastjson TypeReference whose getType yields CoapRequestPayload<LocalDevice>, so a JSON
 * request can be parsed with its generic parameter kept rather than erased.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;

class LocalDeviceRequestType extends TypeReference<CoapRequestPayload<LocalDevice>> {

    // field //

    final PhoneApAhaNotifyHandler handler;

    // method //

    LocalDeviceRequestType(PhoneApAhaNotifyHandler handler) {
        super();
        this.handler = handler;
    }
}
