/*
 * Serves one JS-bridge method that looks up a plugin's configuration through BundleManager by the
 * caller's "cid". It answers the bridge callback with either the parsed config or a "608" failure.
 */
package com.aliyun.iot.aep.component.bundlemanager.ocache;

import android.text.TextUtils;

import com.aliyun.alink.sdk.jsbridge.BoneCallback;
import com.aliyun.alink.sdk.jsbridge.methodexport.BaseBonePlugin;
import com.aliyun.alink.sdk.jsbridge.methodexport.MethodExported;
import com.aliyun.iot.aep.component.bundlemanager.BundleManager;
import com.aliyun.iot.aep.component.bundlemanager.IResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BonePlugin extends BaseBonePlugin {

    @MethodExported
    public void getConfig(JSONObject params, final BoneCallback callback) {
        final JSONObject result = new JSONObject();
        try {
            // params.getString throws JSONException when "cid" is missing, which lands in the
            // outer catch. Otherwise every reply, success or failure, is sent from inside the
            // listener.
            BundleManager.instance(context).getPluginConfig(params.getString("cid"), new IResultListener() {
                @Override
                public void onResult(String config) {
                    try {
                        // An empty or null config is reported as a failure. A non-empty one must
                        // parse as a JSON object: "{\"a\":1}" gives {"code":"200","data":{"a":1}},
                        // while text that is not a JSON object throws and reaches the inner catch.
                        if (!TextUtils.isEmpty(config)) {
                            result.put("code", "200");
                            result.put("data", new JSONObject(config));
                            callback.success(result);
                        } else {
                            callback.failed("608", "config is null", "插件配置获取失败");
                        }
                    } catch (JSONException e) {
                        callback.failed("608", "parse json error", "插件配置获取失败");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            callback.failed("608", "get config error", "插件配置获取失败");
            e.printStackTrace();
        }
    }


}
