/*
 * Stand-in for the thing-model SDK's cloud reply with a device's local access credentials (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.panel.data;

import java.util.List;

public class AccessInfoPayload {
    public List<AlcsDeviceInfo> data;

    public static class AlcsDeviceInfo {
        public String productKey;
        public String deviceName;
        public String accessKey;
        public String accessToken;
    }
}
