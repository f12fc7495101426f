package com.v3.clsdk.model;

/**
 * Result of a relay address look-up for a device stream.
 */
public class StreamResultInfo {

    private String deviceId;
    private String peerId;
    private String shareId;
    private String result;

    public StreamResultInfo(String deviceId, String peerId, String shareId, String result) {
        this.deviceId = deviceId;
        this.peerId = peerId;
        this.shareId = shareId;
        this.result = result;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getShareId() {
        return shareId;
    }

    /** The relay address list the server returned, null when the look-up failed. */
    public String getResult() {
        return result;
    }
}
