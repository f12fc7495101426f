/*
 * Captures CoapResponsePayload<String> so fastjson can parse the password-request reply for
 * SendPwdResponseHandler.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

class SendPwdResponseType extends TypeReference<CoapResponsePayload<String>> {
    final SendPwdResponseHandler handler;

    SendPwdResponseType(SendPwdResponseHandler handler) {
        this.handler = handler;
    }
}
