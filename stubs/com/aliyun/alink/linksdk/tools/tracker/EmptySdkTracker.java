/*
 * Stand-in for the link SDK's fallback tracker (not served by any registry): writes each event to
 * the log.
 */
package com.aliyun.alink.linksdk.tools.tracker;

import android.util.Log;

import java.util.Map;

public class EmptySdkTracker implements ISDKTracker {
    public boolean isSupport() {
        return true;
    }

    @Override
    public void sendEvent(String eventKey, Map<String, String> data) {
        Log.d("SdkTracker", eventKey + " " + data);
    }
}
