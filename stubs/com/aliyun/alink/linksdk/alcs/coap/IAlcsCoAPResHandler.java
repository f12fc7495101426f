/*
 * Stand-in for the link SDK's handler of a CoAP request that a device sent to the phone.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public interface IAlcsCoAPResHandler {
    void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request);
}
