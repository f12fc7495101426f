/*
 * Requests product-key and bundle-id information through two different transports.
 * getProductKeyInfoT sends the product key, product secret and model id unsigned via
 * performWithEncryptText to the purchase server, while getBundleIdInfo signs its body with
 * signatureWithMD5V1 and posts it with requestAsync to the cloud server. Both read their keys from
 * the shared configuration at call time.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetBundleIdInfoResult;
import com.v2.clhttpclient.api.model.GetProductKeyInfoResult;
import com.v2.clhttpclient.api.protocol.common.IInfo;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Info extends BaseRequestWrapper implements IInfo {
    private static final String TAG = "Info";
    private static final String URL_GET_PRODUCTKEY_INFO = "/lecam/service/support/getProductkeyInfo";
    private static final String URL_GET_BUNDLE_ID_INFO = "/productKey/getBundleIdInfo";

    public Info(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * 获取商家信息
     *
     * @param modelId：设备型号
     */
    @Override
    public <T extends GetProductKeyInfoResult> void getProductKeyInfoT(String modelId, CLCallback<T> callback) {
        JSONObject post = new JSONObject();
        try {
            post.put("productkey", mConfig.getValue("product_key"));
            post.put("secret", mConfig.getValue("product_secret"));
            post.put("modelid", modelId);

            CLLog.vv(TAG, "getProductKeyInfo: request for modelid: " + modelId);
        } catch (JSONException e) {
            // A JSON failure only prints a stack trace, and the request is still sent with the
            // fields added so far.
            e.printStackTrace();
        }

        performWithEncryptText(mDns.getPurchaseServer(), URL_GET_PRODUCTKEY_INFO, post.toString(), callback);
    }

    /**
     * 获取BundleIdInfo
     */
    @Override
    public <T extends GetBundleIdInfoResult> void getBundleIdInfo(String bundleId, CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("bundle_id", bundleId);
            // The MD5 signature is taken over a body holding only client_id and bundle_id, so it
            // must stay the last field added.
            params.put("sig", signatureWithMD5V1(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestAsync(mDns.getCloudServer(), URL_GET_BUNDLE_ID_INFO, params.toString(), callback);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null; both requests build their bodies in full.
        return null;
    }

    @Override
    public boolean setConfig(String key, String value) {

        return setConfigParams(key, value);
    }

}
