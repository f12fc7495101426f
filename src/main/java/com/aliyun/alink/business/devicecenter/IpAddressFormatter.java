package com.aliyun.alink.business.devicecenter;

/**
 * Formats an IPv4 address held little-endian in an int, as DhcpInfo holds it.
 */
public class IpAddressFormatter {
    public static String format(long ip) {
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }
}
