/*
 * Stand-in for the link SDK's handler of the reply to a CoAP request the phone sent.
 */
package com.aliyun.alink.linksdk.alcs.coap;

public interface IAlcsCoAPReqHandler {
    void onReqComplete(AlcsCoAPContext context, int result, AlcsCoAPResponse response);
}
