package com.v2.clsdk.multicast;

/** A decoded answer to a LAN registration request. */
public class DeviceRegisterResult {
    private int code;

    public int getCode() {
        return code;
    }
}
