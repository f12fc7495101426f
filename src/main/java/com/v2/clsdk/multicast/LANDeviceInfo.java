package com.v2.clsdk.multicast;

import java.net.InetAddress;

/** A camera found on the local network: where it answered from. */
public class LANDeviceInfo {
    private InetAddress inetAddress;
    private int port;

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    public int getPort() {
        return port;
    }
}
