/*
 * Stand-in for the link SDK's analytics tracker (not served by any registry): the analytics SDK is
 * not in this build, so it reports itself unsupported.
 */
package com.aliyun.alink.linksdk.tools.tracker;

import java.util.Map;

public class IoTUTSdkTracker implements ISDKTracker {
    public boolean isSupport() {
        return false;
    }

    @Override
    public void sendEvent(String eventKey, Map<String, String> data) {
    }
}
