/*
 * Captures the generic type CoapResponsePayload<LocalDevice> so fastjson can deserialize a
 * device-info reply with its data field as a LocalDevice.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.TypeReference;
import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;

class PhoneApDeviceInfoType extends TypeReference<CoapResponsePayload<LocalDevice>> {
    final PhoneApDeviceInfoHandler handler;

    PhoneApDeviceInfoType(PhoneApDeviceInfoHandler handler) {
        this.handler = handler;
    }
}
