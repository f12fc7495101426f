/*
 * Stand-in for the link SDK's CoAP response (not served by any registry).
 */
package com.aliyun.alink.linksdk.alcs.coap;

import com.aliyun.alink.linksdk.cmp.core.base.AResponse;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a codec message as a CoAP reply; createResponse copies the request's message id, token and
 * destination, and answers a confirmable request with ACK and any other with NON.
 */
public class AlcsCoAPResponse extends AResponse {
    final AlcsCoAPCodec.Message message = new AlcsCoAPCodec.Message();
    InetAddress peer;
    int peerPort;

    AlcsCoAPResponse(AlcsCoAPCodec.Message received) {
        message.copy(received);
    }

    /** A reply to the request: piggy-backed ACK for a confirmable request, NON otherwise. */
    public static AlcsCoAPResponse createResponse(AlcsCoAPRequest request, AlcsCoAPConstant.ResponseCode code) {
        AlcsCoAPResponse response = new AlcsCoAPResponse(new AlcsCoAPCodec.Message());
        response.message.type = request.message.type == AlcsCoAPConstant.Type.CON.value
                ? AlcsCoAPConstant.Type.ACK.value : AlcsCoAPConstant.Type.NON.value;
        response.message.code = code.value;
        response.message.messageId = request.message.messageId;
        response.message.token = request.message.token;
        response.peer = request.destination;
        response.peerPort = request.destinationPort;
        return response;
    }

    public int getCode() {
        return message.code;
    }

    public void setPayload(String payload) {
        message.payload = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
    }

    public String getPayloadString() {
        return new String(message.payload, StandardCharsets.UTF_8);
    }

    public void setObserve() {
        message.observe = 1;
    }

    @Override
    public String toString() {
        return "AlcsCoAPResponse{code=" + message.code + ", payload=" + getPayloadString() + "}";
    }
}
