/*
 * Fetches product info for the configured product key without blocking. getProductInfo builds
 * client_id and timestamp, signs that JSON with sign, which passes the timestamp string to
 * signatureWithMD5V1 as its key, and hands the body and callback to the inherited request method.
 * getCommonParams supplies the same two fields with its own fresh timestamp, and signatureWithMD5
 * is keyed by product_secret instead.
 */
package com.v2.clsdk.api;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.PrivarexCoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.api.model.SMBProductInfo;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmbProductAPI extends BaseRequestWrapper {
    private SmbProductAPI(BaseConfiguration config) {
        this.mConfig = config;
    }

    public static SmbProductAPI create(BaseConfiguration config) {
        return new SmbProductAPI(config);
    }

    /**
     * The time string is the signing key here, not product_secret, so it must be the same string
     * that is placed in the body.
     */
    public String sign(String time, String postdata) {
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(time, postdata);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject params = new JSONObject();
        if (config != null) {
            try {
                params.put("client_id", config.getValue("product_key"));
                // Each call stamps the current time, so two calls never share a timestamp unless
                // they land in the same millisecond.
                params.put("timestamp", String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i("SmbProductAPI", "getCommonParams error");
            }

        }
        return params;
    }

    public void getProductInfo(CLCallback<SMBProductInfo> cb) {
        JSONObject requestParams = new JSONObject();
        // One timestamp is used both in the body and as the signing key, so the two always match.
        String timestamp = String.valueOf(System.currentTimeMillis());

        try {
            requestParams.put("client_id", mConfig.getValue("product_key"));
            requestParams.put("timestamp", timestamp);
            // sig covers client_id and timestamp as they stand before sig itself is added.
            requestParams.put("sig", sign(timestamp, requestParams.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "/v1/pk/app/getPk";
        request(url, requestParams.toString(), SMBProductInfo.class, cb);
    }

    @Override
    public String encryptWithDES(String content) {
        return null;
    }

    @Override
    public String signatureWithMD5(String content) {
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5((String) mConfig.getValue("product_secret"), content);
    }


    @Override
    public String signatureWithMD5V1(String content) {
        return null;
    }

    @Override
    public String signatureWithRSA(String content) {
        return null;
    }
}
