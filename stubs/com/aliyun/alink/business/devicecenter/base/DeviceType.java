/*
 * Stand-in for the device center SDK's device types (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.base;

public enum DeviceType {
    DEV_ROUTER("router"), DEV_DEVICE("device");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String valueString() {
        return value;
    }
}
