package com.v2.clsdk.multicast;

/** A decoded answer to a discovery broadcast. */
public class DeviceDiscoverResult {
    private int code;

    public int getCode() {
        return code;
    }
}
