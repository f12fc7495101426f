/*
 * Captures the generic type CoapResponsePayload<LocalDevice>. This keeps the LocalDevice type
 * argument, which a plain class token loses to erasure, so fastjson can produce typed results.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

class CoapLocalDeviceResponseType extends TypeReference<CoapResponsePayload<LocalDevice>> {

    final HotspotDiscoverChain owner;

    CoapLocalDeviceResponseType(HotspotDiscoverChain chain) {

        super();
        owner = chain;
    }
}
