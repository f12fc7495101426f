package com.v3.clsdk.model;

/**
 * A Wi-Fi network seen by the camera. The field names are the keys of the camera's Wi-Fi list and
 * of the set-Wi-Fi command, which is built from these fields by reflection.
 */
public class CLXDeviceWifiInfo {

    private String ssid;
    private String bssid;
    private int encryption;
    private int signal;
    private boolean bConnected;
    private String password;

    public CLXDeviceWifiInfo(String ssid, String bssid, int encryption, int signal, boolean bConnected) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.encryption = encryption;
        this.signal = signal;
        this.bConnected = bConnected;
    }

    public String getSsid() {
        return ssid;
    }

    /** The network's password, sent with the set-Wi-Fi command. */
    public void setPassword(String password) {
        this.password = password;
    }
}
