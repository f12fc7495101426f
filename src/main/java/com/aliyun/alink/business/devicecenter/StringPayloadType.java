/*
 * Named fastjson TypeReference for CoapResponsePayload<String>, used to read a subscription reply
 * whose data is a plain string result.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

class StringPayloadType extends TypeReference<CoapResponsePayload<String>> {

    // field //

    final RouterEventSubscribeHandler handler;

    // method //

    StringPayloadType(RouterEventSubscribeHandler handler) {
        super();
        this.handler = handler;
    }

}
