// Stand-in for the camera cloud's relay-assignment answer (the relay a stream channel should use).
package com.v2.clsdk.api.model;

public class AssignRelayIpResult {
    private int code;
    private String channelname;
    private String relayhost;
    private int relayport;

    public int getCode() {
        return code;
    }

    public String getChannelname() {
        return channelname;
    }

    public String getRelayhost() {
        return relayhost;
    }

    public int getRelayport() {
        return relayport;
    }
}
