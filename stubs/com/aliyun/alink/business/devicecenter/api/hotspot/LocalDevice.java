/*
 * Stand-in for the device center SDK's description of a device found on the phone's hotspot or LAN
 * (not served by any registry), as a device's CoAP reply carries it.
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

import android.text.TextUtils;

public class LocalDevice {
    public String ip;
    public String productKey;
    public String deviceName;
    public String cipherType;
    public String random;
    public String type;
    public String token;

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LocalDevice)) return false;
        LocalDevice other = (LocalDevice) o;
        return TextUtils.equals(productKey, other.productKey) && TextUtils.equals(deviceName, other.deviceName);
    }

    @Override
    public int hashCode() {
        return (productKey + "/" + deviceName).hashCode();
    }

    @Override
    public String toString() {
        return "LocalDevice{ip=" + ip + ", productKey=" + productKey + ", deviceName=" + deviceName + ", cipherType=" + cipherType + "}";
    }
}
