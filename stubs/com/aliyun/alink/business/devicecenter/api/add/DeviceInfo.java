/*
 * Stand-in for the device center SDK's device description (not served by any registry): a device's
 * product key and name, the gateway it enrolls through, its bind token and how it was found.
 */
package com.aliyun.alink.business.devicecenter.api.add;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.hotspot.LocalDevice;

public class DeviceInfo {
    public String productKey;
    public String deviceName;
    public String regProductKey;
    public String regDeviceName;
    public String productEncryptKey;
    public String token;
    public String addDeviceFrom;

    /** A device is usable when it names its product key and device name. */
    public boolean isValid() {
        return !TextUtils.isEmpty(productKey) && !TextUtils.isEmpty(deviceName);
    }

    public static DeviceInfo convertLocalDevice(LocalDevice device) {
        if (device == null) return null;
        DeviceInfo info = new DeviceInfo();
        info.productKey = device.productKey;
        info.deviceName = device.deviceName;
        info.token = device.token;
        info.addDeviceFrom = device.type;
        return info;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) return false;
        DeviceInfo other = (DeviceInfo) o;
        return TextUtils.equals(productKey, other.productKey) && TextUtils.equals(deviceName, other.deviceName);
    }

    @Override
    public int hashCode() {
        return (productKey + "/" + deviceName).hashCode();
    }

    @Override
    public String toString() {
        return "DeviceInfo{productKey=" + productKey + ", deviceName=" + deviceName + ", addDeviceFrom=" + addDeviceFrom + "}";
    }
}
