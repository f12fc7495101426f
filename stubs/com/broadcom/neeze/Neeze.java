/*
 * Stand-in for Broadcom's Neeze smart-config sender (a native radio library, not served): it keeps
 * what the app asked it to send (SSID, password, packet interval) instead of putting it on the air.
 * No panel hears it here; the voice tab's issue lets a panel of the gateway stand-in answer.
 */
package com.broadcom.neeze;

public class Neeze {
    private static int packetInterval;
    private static String ssid, password;
    private static int sendInterval;

    /** Sends the SSID and password (the library's obfuscated name for it). */
    public static synchronized void a(String ssid, String password, int interval) {
        Neeze.ssid = ssid;
        Neeze.password = password;
        Neeze.sendInterval = interval;
    }

    public static synchronized void SetPacketInterval(int millis) {
        packetInterval = millis;
    }

    public static synchronized String lastSsid() { return ssid; }
    public static synchronized String lastPassword() { return password; }
    public static synchronized int packetInterval() { return packetInterval; }
    public static synchronized int sendInterval() { return sendInterval; }
}
