/*
 * Subclasses fastjson TypeReference so getType() keeps the full generic type, including
 * LocalDevice, for parsing the CoAP reply.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

class RouterPayloadType extends TypeReference<CoapResponsePayload<LocalDevice>> {
    final RouterInfoResponseHandler responseHandler;

    RouterPayloadType(RouterInfoResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }
}
