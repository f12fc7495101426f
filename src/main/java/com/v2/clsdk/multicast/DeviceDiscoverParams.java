/*
 * Holds the settings for one discovery run: the request type string, the multicast group and port
 * to send to, how many rounds to send, the pause between rounds, and the session id that
 * DeviceDiscoverTask reads on each round. By default it sends up to 12 rounds, 5000 ms apart.
 */
package com.v2.clsdk.multicast;

import java.util.Random;

public class DeviceDiscoverParams {

    private String broadcastType;
    private String sessionId;
    private String broadcastAddress;
    private int broadcastPort;
    private int broadcastTimes;
    private int broadcastInterval;


    public DeviceDiscoverParams() {
        broadcastType = "deviceDiscover";
        broadcastAddress = "225.225.225.225";
        broadcastPort = 8081;
        broadcastTimes = 12;
        // DeviceDiscoverTask uses this value both as the socket receive timeout and as the sleep
        // after a reply. With no replies, each round costs one timeout, so 12 rounds take about 12
        // × 5 s = 60 s.
        broadcastInterval = 5 * 1000;
    }

    public String getBroadcastAddress() {
        return broadcastAddress;
    }

    public int getBroadcastIntervalMs() {
        return broadcastInterval;
    }

    public int getBroadcastPort() {
        return broadcastPort;
    }

    public int getBroadcastTimes() {
        return broadcastTimes;
    }

    public String getBroadcastType() {return broadcastType;}

    public String getSessionId() {
        // When broadcastTimes is above 1, every call draws a new id, so each round carries its own
        // id. Otherwise the first id is kept. The Random is seeded with the current millisecond,
        // so two calls in the same millisecond return the same id. nextInt(Integer.MAX_VALUE)
        // keeps the id in 0..2147483646.
        if (sessionId == null || sessionId.length() == 0 || broadcastTimes > 1) {
            sessionId = String.valueOf((new Random(System.currentTimeMillis())).nextInt(Integer.MAX_VALUE));
        }
        return sessionId;
    }

    public void setBroadcastAddress(String address) {
        broadcastAddress = address;
    }

    public void setBroadcastIntervalMs(int intervalMs) {
        broadcastInterval = intervalMs;
    }

    public void setBroadcastPort(int port) {
        broadcastPort = port;
    }

    public void setBroadcastTimes(int times) {
        broadcastTimes = times;
    }

    public void setBroadcastType(String type) {
        broadcastType = type;
    }

    public void setSessionId(String session) {
        sessionId = session;
    }

    public String toString() {
        String str = String.format("broadcastType: [%s]", broadcastType);
        str += String.format(", sessionId: [%s]", sessionId);
        str += String.format(", broadcastAddress: [%s]", broadcastAddress);
        str += String.format(", broadcastPort: [%s]", broadcastPort);
        str += String.format(", broadcastTimes: [%s]", broadcastTimes);
        str += String.format(", broadcastInterval: [%s]", broadcastInterval);
        return str;
    }
}
