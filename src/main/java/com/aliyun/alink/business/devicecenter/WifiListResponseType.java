/*
 * Captures CoapResponsePayload<WiFiModelWrapper> so fastjson can parse a Wi-Fi list reply with its
 * data field as a WiFiModelWrapper.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.phoneap.WiFiModelWrapper;

class WifiListResponseType extends TypeReference<CoapResponsePayload<WiFiModelWrapper>> {
    final WifiListResponseHandler handler;

    WifiListResponseType(WifiListResponseHandler handler) {
        this.handler = handler;
    }
}
