/*
 * Stand-in for the thing-model SDK's cloud reply with a device's local prefix and secret (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.payload.cloud;

public class PrefixGetPayload {
    public Data data;

    public static class Data {
        public String prefix;
        public String deviceSecret;
    }
}
