package com.dalvolix.intelligent.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The phone's network state: whether any network or Wi-Fi is connected, the Wi-Fi name, and the
 * phone's own IPv4 address (as text, to tell its own UDP broadcasts from a gateway's replies, and
 * as the int that Wi-Fi reports).
 */
public class NetworkManager {

    /**
     * Where the LAN gateway discovery is broadcast: the setting "lan.broadcast" (a system
     * property), 255.255.255.255 when it is not set.
     */
    public static String getBroadcastAddress() {
        return System.getProperty("lan.broadcast", "255.255.255.255");
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** The connected Wi-Fi's SSID without its quotes, or "" when there is none. */
    public static String getWIFISSID(Context context) {
        WifiInfo info = wifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The phone's Wi-Fi IPv4 address as Wi-Fi reports it (first octet in the low byte), 0 if none. */
    public static int getLocalIP(Context context) {
        WifiInfo info = wifiInfo(context);
        return info == null ? 0 : info.getIpAddress();
    }

    /** The phone's first IPv4 address that is not a loopback one, or "" when it has none. */
    public static String getLocalIPAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> addrs = intf.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress address = addrs.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            ShuncomLogger.e(ShuncomLogger.TAG, "local ip: " + e.getMessage());
        }
        return "";
    }

    private static WifiInfo wifiInfo(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null ? null : wm.getConnectionInfo();
    }
}
