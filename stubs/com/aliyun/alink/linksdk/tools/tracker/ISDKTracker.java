/*
 * Stand-in for the link SDK's event tracker interface (not served by any registry).
 */
package com.aliyun.alink.linksdk.tools.tracker;

import java.util.Map;

public interface ISDKTracker {
    void sendEvent(String eventKey, Map<String, String> data);
}
