/*
 * Stand-in for Broadcom's Neeze smart-config sender (a native radio library, not served): each
 * send puts the SSID and password "on the air" for one packet interval, where a listening device
 * of this machine's stand-ins hears them (the gateway stand-in's voice panel, which then joins and
 * answers the phone as a real panel would). It keeps what the app asked it to send.
 */
package com.broadcom.neeze;

public class Neeze {
    /** A device within radio range of the phone. */
    public interface Listener {
        void heard(String ssid, String password, int phoneIp);
    }

    private static int packetInterval;
    private static String ssid, password;
    private static int phoneIp;
    private static Listener listener;

    /** Sends the SSID and password once (the library's obfuscated name for it); the third value is the phone's IP. */
    public static void a(String ssid, String password, int ip) {
        Listener l;
        int interval;
        synchronized (Neeze.class) {
            Neeze.ssid = ssid;
            Neeze.password = password;
            Neeze.phoneIp = ip;
            l = listener;
            interval = packetInterval;
        }
        if (l != null) l.heard(ssid, password, ip);
        try {
            Thread.sleep(Math.max(interval, 1));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static synchronized void SetPacketInterval(int millis) {
        packetInterval = millis;
    }

    public static synchronized void setListener(Listener l) {
        listener = l;
    }

    public static synchronized String lastSsid() { return ssid; }
    public static synchronized String lastPassword() { return password; }
    public static synchronized int packetInterval() { return packetInterval; }
    public static synchronized int phoneIp() { return phoneIp; }
}
