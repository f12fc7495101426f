/*
 * Forwards tracking events to a wrapped tracker, first logging the event key at debug level; with
 * a null wrapped tracker the event is only logged.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.tracker.ISDKTracker;

import java.util.Map;

public class TrackerWrapper implements ISDKTracker {
    private static final String TAG = "AlinkDC_DCTrackerWrapper";
    private ISDKTracker wrappedTracker = null;

    public TrackerWrapper(ISDKTracker sdkTracker) {
        wrappedTracker = sdkTracker;
    }

    @Override
    public void sendEvent(String pEventKey, Map<String, String> pTraceData) {
        ALog.d(TAG, "sendEvent()," + pEventKey);
        if (null == wrappedTracker) {
            return;
        }

        wrappedTracker.sendEvent(pEventKey, pTraceData);
    }
}
