package com.aliyun.alink.business.devicecenter;

/**
 * Something that holds one CoAP request id, so that the request can be cancelled later.
 */
class CoapRequestOwner {
    long requestId = -1;
}
