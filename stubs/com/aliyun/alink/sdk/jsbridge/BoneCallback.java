/*
 * Stand-in for the JS bridge's callback to the page (the bridge's engines are not rebuilt here).
 */
package com.aliyun.alink.sdk.jsbridge;

import org.json.JSONObject;

public interface BoneCallback {
    void success(JSONObject result);

    void failed(String code, String message, String localizedMessage);
}
