/*
 * Stand-in for the device center SDK's CoAP reply payload {id, code, data} (not served by any
 * registry).
 */
package com.aliyun.alink.business.devicecenter.channel.coap.response;

public class CoapResponsePayload<T> {
    public String id;
    public String code;
    public T data;
}
