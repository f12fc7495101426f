/*
 * Named fastjson TypeReference whose getType yields CoapResponsePayload<RouterAwssEventWrapper>,
 * the type the router event handler first tries to parse each reply into.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.model.RouterAwssEventWrapper;

class RouterEventPayloadType extends TypeReference<CoapResponsePayload<RouterAwssEventWrapper>> {

    // field //

    final RouterEventSubscribeHandler handler;

    // method //

    RouterEventPayloadType(RouterEventSubscribeHandler handler) {
        super();
        this.handler = handler;
    }
}
