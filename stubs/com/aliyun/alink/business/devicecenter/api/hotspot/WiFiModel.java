/*
 * Stand-in for the device center SDK's Wi-Fi network as a device in AP mode scans it (not served by
 * any registry).
 */
package com.aliyun.alink.business.devicecenter.api.hotspot;

public class WiFiModel {
    public String ssid;
    public String xssid;
    public String bssid;
    public int rssi;
    public int auth;

    @Override
    public String toString() {
        return "WiFiModel{ssid=" + ssid + ", bssid=" + bssid + ", rssi=" + rssi + "}";
    }
}
