/*
 * Stand-in for the link SDK's CoAP request (not served by any registry). The URI is written
 * "host:port/path"; the destination, when set, wins over the URI's host.
 */
package com.aliyun.alink.linksdk.alcs.coap;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Wraps one CoAP message with its target. A URI with no slash after a host keeps the whole string
 * as the path, a missing port leaves 5683, and cancel() both flags the request and drops its
 * pending handler.
 */
public class AlcsCoAPRequest extends ARequest {
    final AlcsCoAPCodec.Message message = new AlcsCoAPCodec.Message();
    InetAddress destination;
    int destinationPort = 5683;
    String host;
    int multicast;
    volatile boolean canceled;

    public AlcsCoAPRequest(AlcsCoAPConstant.Code code, AlcsCoAPConstant.Type type) {
        message.code = code.value;
        message.type = type.value;
    }

    AlcsCoAPRequest(AlcsCoAPCodec.Message received) {
        message.copy(received);
    }

    public static AlcsCoAPRequest newGet() {
        return new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.CON);
    }

    public void setURI(String uri) {
        String path = uri;
        int slash = uri.indexOf('/');
        if (slash > 0) {
            String authority = uri.substring(0, slash);
            path = uri.substring(slash);
            int colon = authority.lastIndexOf(':');
            host = colon < 0 ? authority : authority.substring(0, colon);
            if (colon >= 0 && colon + 1 < authority.length()) destinationPort = Integer.parseInt(authority.substring(colon + 1));
        }
        message.path = path;
    }

    public String getURI() {
        return message.path;
    }

    public void setPayload(String payload) {
        message.payload = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
    }

    public String getPayloadString() {
        return new String(message.payload, StandardCharsets.UTF_8);
    }

    public void setMulticast(int multicast) {
        this.multicast = multicast;
    }

    public void setDestination(InetAddress destination) {
        this.destination = destination;
    }

    public void setDestinationPort(int port) {
        this.destinationPort = port;
    }

    public void setObserve() {
        message.observe = 0;
    }

    public boolean isObserve() {
        return message.observe != null;
    }

    public void cancel() {
        canceled = true;
        AlcsCoAP.getInstance().cancel(this);
    }

    public boolean isCanceled() {
        return canceled;
    }
}
