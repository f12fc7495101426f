/*
 * Requests advertising data from the host given by mDns.getAdsServer(). getCommonParams supplies
 * client_id from product_key, a millisecond timestamp string and the token; getAds and
 * getDeviceAdsV1 add device_id and function, sign, and post to the v2 or v1 path. getStartPage
 * builds its own body without common fields or a signature.
 */
package com.v2.clhttpclient.api.impl.operation;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v2.clhttpclient.api.protocol.operation.IAds;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告接口
 */
public class Ads extends BaseRequestWrapper implements IAds {

    /**
     * All three paths are relative to mDns.getAdsServer().
     */
    private final String URL_USER_ADVERT = "/ms/v1/ads/page/start";
    private final String URL_DEIVCE_ADVERT_V1 = "/app/v1/ads/adv/common";
    private final String URL_DEIVCE_ADVERT_V2 = "/app/v2/ads/adv/common";


    public Ads(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public <T extends CLResponse> void getAds(String deviceId, String function, CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("function", function);
            String signatureString = signature(jsonObject.toString());
            // The v2 endpoint takes the signature under "sign", while getDeviceAdsV1 sends it
            // under "sig"; the key must match the path.
            jsonObject.put("sign", signatureString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V2, jsonObject.toString(), callback);
    }

    /**
     * 从SDK配置文件获取通用参数
     *
     * @return JSONObject
     */
    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {

        JSONObject json = new JSONObject();
        if (config != null) {
            try {
                json.put("client_id", config.getValue("product_key"));
                // A fresh timestamp per call means two identical requests still carry different
                // signatures.
                json.put("timestamp", String.valueOf(System.currentTimeMillis()));
                json.put("token", config.getValue("token"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return json;
    }

    @Override
    public <T extends CLResponse> void getDeviceAdsV1(String deviceId,String function,CLCallback<T> callback) {
        JSONObject jsonObject = getCommonParams(mConfig);
        try {
            jsonObject.put("device_id", deviceId);
            jsonObject.put("function", function);
            String signatureString = signature(jsonObject.toString());
            jsonObject.put("sig", signatureString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_DEIVCE_ADVERT_V1, jsonObject.toString(), callback);
    }

    @Override
    public <T extends GetBootStrapAdvertResult> void getStartPage(String userEmail, String bundleId, JSONObject bootStrapInputParams, CLCallback<T> callback) {
        //发送请求
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the token is taken from configuration; client_id and timestamp are not sent to
            // the start-page path.
            jsonObject.put("token", mConfig.getValue("token"));
            jsonObject.put("useremail", userEmail);
            jsonObject.put("bundle_id", bundleId);
            // The caller's object is nested whole under "extra" rather than merged into the top
            // level.
            jsonObject.put("extra", bootStrapInputParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestAsync(mDns.getAdsServer(), URL_USER_ADVERT, jsonObject.toString(), callback);
    }

    @Override
    public boolean setConfig(String property, String value) {
        return setConfigParams(property, value);
    }
}
