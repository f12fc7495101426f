/*
 * Stand-in for the device center SDK's Wi-Fi and hotspot helper (not served by any registry). It
 * drives the phone's own WifiManager (Robolectric's shadow on the host): Wi-Fi on and off, the
 * current connection, joining a configured network by SSID, and the hotspot through the platform's
 * hidden calls, which answer "not supported" where the platform has none.
 */
package com.aliyun.alink.business.devicecenter.utils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class WifiManagerUtil {
    public static final int WIFICIPHER_NOPASS = 1;
    public static final int WIFICIPHER_WEP = 2;
    public static final int WIFICIPHER_WPA = 3;

    public enum NetworkType {WLAN, AP}

    private final WifiManager wifiManager;

    public WifiManagerUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void enableWifi() {
        if (!wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(true);
    }

    public void disableWifi() {
        if (wifiManager.isWifiEnabled()) wifiManager.setWifiEnabled(false);
    }

    public WifiInfo getWifiInfo() {
        return wifiManager.getConnectionInfo();
    }

    /** The hotspot state (13 enabled, 14 failed, 11 disabled), or 14 when the platform hides it. */
    public int getWifiApState() {
        Object state = call("getWifiApState", new Class[0]);
        return state instanceof Integer ? (Integer) state : 14;
    }

    public boolean isWifiApEnabled() {
        return getWifiApState() == 13;
    }

    public WifiConfiguration createWifiApConfig(String ssid, String password, int type, boolean hidden) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;
        config.hiddenSSID = hidden;
        if (type == WIFICIPHER_WPA) {
            config.preSharedKey = password;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        } else {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        return config;
    }

    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        Object done = call("setWifiApEnabled", new Class[]{WifiConfiguration.class, boolean.class}, config, enabled);
        return Boolean.TRUE.equals(done);
    }

    public void closeWifiAp() {
        if (isWifiApEnabled()) setWifiApEnabled(null, false);
    }

    public void resetWifiAp() {
        call("setWifiApConfiguration", new Class[]{WifiConfiguration.class}, (Object) null);
    }

    /** Joins the configured network with this SSID; false when the phone has none. */
    public boolean connectWifi(String ssid) {
        enableWifi();
        for (WifiConfiguration c : wifiManager.getConfiguredNetworks()) {
            if (c.SSID != null && (c.SSID.equals(ssid) || c.SSID.equals("\"" + ssid + "\""))) {
                return wifiManager.enableNetwork(c.networkId, true);
            }
        }
        return false;
    }

    /** The first IPv4 network interface of this type (wlan or ap), or null. */
    public static NetworkInterface getNetwork(NetworkType type) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (type == NetworkType.WLAN ? name.startsWith("wlan") : name.startsWith("ap")) return ni;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /** The broadcast address of the interface, or the local host when there is none. */
    public static InetAddress getMulticastAddress(NetworkInterface ni) {
        if (ni != null) {
            for (InterfaceAddress a : ni.getInterfaceAddresses()) {
                if (a.getAddress() instanceof Inet4Address && a.getBroadcast() != null) return a.getBroadcast();
            }
        }
        return InetAddress.getLoopbackAddress();
    }

    private Object call(String name, Class<?>[] types, Object... args) {
        try {
            Method m = WifiManager.class.getMethod(name, types);
            return m.invoke(wifiManager, args);
        } catch (Exception e) {
            return null;
        }
    }
}
