// Stand-in for the camera vendor's request-flow helper: the user agent and flow info headers that
// go with each SDK request.
package com.v2.clsdk.common.utils;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class FlowUtils {
    public static String mUserAgent = "";
    private static String sFlowInfo = "";

    public static void init(Context context, String client, String locale, String extra) {
        mUserAgent = client + "/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
        sFlowInfo = "client=" + client + ";locale=" + locale + ";package=" + context.getPackageName()
                + (extra == null || extra.isEmpty() ? "" : ";" + extra);
    }

    public static String getFlowInfo(Context context) {
        return sFlowInfo;
    }

    public static Map<String, String> getFlowInfoHeaders(Context context) {
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", mUserAgent);
        headers.put("X-Flow-Info", sFlowInfo);
        return headers;
    }
}
