/*
 * Stand-in for the link SDK's CoAP exchange context (not served by any registry): the peer of one
 * exchange.
 */
package com.aliyun.alink.linksdk.alcs.coap;

import java.net.InetAddress;

public class AlcsCoAPContext {
    public final long messageId;
    public final InetAddress peer;
    public final int peerPort;

    public AlcsCoAPContext(long messageId, InetAddress peer, int peerPort) {
        this.messageId = messageId;
        this.peer = peer;
        this.peerPort = peerPort;
    }

    @Override
    public String toString() {
        return messageId + "@" + (peer == null ? "?" : peer.getHostAddress()) + ":" + peerPort;
    }
}
