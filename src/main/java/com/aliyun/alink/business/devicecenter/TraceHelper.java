/*
 * Sends tracking events through a lazily chosen tracker, merging a shared set of base data into
 * every event. On first use the IoTUT tracker is chosen if it reports support, otherwise the empty
 * tracker, each wrapped in TrackerWrapper; the choice is then kept in a static field. Base data is
 * added with putBaseTraceData and dropped with clearBaseTraceData. Each sendTrace builds a fresh
 * HashMap from the base data plus its own data and hands it to the tracker.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.tracker.EmptySdkTracker;
import com.aliyun.alink.linksdk.tools.tracker.ISDKTracker;
import com.aliyun.alink.linksdk.tools.tracker.IoTUTSdkTracker;

import java.util.HashMap;
import java.util.Map;

public class TraceHelper {
    private static final String TAG = "AlinkDC_DCTraceHelper";
    private static ISDKTracker tracker = null;
    private static Map<String, String> baseTraceData = null;

    /**
     * 依次尝试获取对应平台的埋点实现。
     * 目前顺序：
     *   1. IoTUT的实现
     *   2. EmptySdkTracker
     */
    private static ISDKTracker getTracker() {
        // When neither tracker reports support, tracker stays null and the selection is tried
        // again on the next call.
        if (null == tracker) {
            IoTUTSdkTracker iotutSdkTracker = new IoTUTSdkTracker();
            if (iotutSdkTracker.isSupport()) {
                tracker = new TrackerWrapper(iotutSdkTracker);
                return tracker;
            } else {
                ALog.d(TAG, "IoTUTSdkTracker not support.");
            }

            EmptySdkTracker emptySdkTracker = new EmptySdkTracker();
            if (emptySdkTracker.isSupport()) {
                tracker = new TrackerWrapper(emptySdkTracker);
                return tracker;
            }
        }

        return tracker;
    }

    /**
     * 设置基础SDK埋点数据
     *
     * @param pKey   数据Key值
     * @param pValue 数据
     */
    public static void putBaseTraceData(String pKey, String pValue) {
        // Pairs with an empty key or value are ignored, and a repeated key replaces the earlier
        // value.
        if (TextUtils.isEmpty(pKey) || TextUtils.isEmpty(pValue)) {
            return;
        }

        if (null == baseTraceData) {
            baseTraceData = new HashMap<String, String>();
        }
        baseTraceData.put(pKey, pValue);
    }

    /**
     * 清空基础SDK埋点数据
     */
    public static void clearBaseTraceData() {
        ALog.d(TAG, "resetBaseTraceData");
        if (null != baseTraceData) {
            baseTraceData.clear();
        }
    }

    /**
     * 基础SDK埋点方法
     *
     * @param pEventKey  基础埋点进行时间埋点的事件
     * @param pTraceData 需要埋点的数据
     */
    public static void sendTrace(String pEventKey, Map<String, String> pTraceData) {
        if (TextUtils.isEmpty(pEventKey)) {
            return;
        }

        ParamBuilder<String, String> paramBuilder = new ParamBuilder<String, String>(
            ParamBuilder.HASHMAP_TYPE);
        // Base data goes in first, so per-call entries win on equal keys: base {a:1} with call
        // data {a:2,b:3} sends {a:2,b:3}; a null map at either step is skipped.
        paramBuilder = paramBuilder.putAll(baseTraceData).putAll(pTraceData);
        getTracker().sendEvent(pEventKey, paramBuilder.build());
    }
}
