/*
 * Builds the JSON bodies for relay-IP lookup and assignment against the host set by
 * setRequestDomain. getRelayIpList goes through performRequest, which encrypts the JSON with
 * encryptWithDES, posts it as the form field jsonObject and parses a successful reply into the
 * result class, either blocking or through a callback. assignRelayIp instead wraps its parameters
 * with accessKey and a signature and hands them to the inherited request method. The token comes
 * from the configuration or, when that is empty, from CloudManager.
 */
package com.v2.clsdk.api;

import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.PrivarexCoreServiceManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GetRelayIpInfoListResult;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.api.model.AssignRelayIpResult;
import com.v2.clsdk.common.CLLog;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class EsdRequestAPI extends BaseRequestWrapper {

    /**
     * Empty until setRequestDomain is called; ApiManager sets it during init.
     */
    protected String requestDomain = "";

    public EsdRequestAPI(BaseConfiguration config) {
        this.mConfig = config;
    }

    public static EsdRequestAPI create(BaseConfiguration config) {
        return new EsdRequestAPI(config);
    }

    /**
     * Blocking path: encrypts reqJson, posts it as jsonObject=<ciphertext> with the configured
     * user_agent and flow_info, and returns the raw response.
     */
    private CLResponse performSyncRequest(String domain, String path, String reqJson) {
        String userAgent = (String) mConfig.getValue("user_agent");
        String flowInfo = (String) mConfig.getValue("flow_info");

        String key = "CHANGEME";

        String encryptData = PrivarexCoreServiceManager.getInstance().encryptWithDES(key, reqJson);

        CLRequest requestData = new CLRequest(domain, path, "jsonObject=" + encryptData, userAgent, flowInfo);
        return CLHttpClientManager.getInstance().perform(requestData);
    }

    /**
     * A non-null callback selects the async path: the method then returns null at once and the
     * parsed model, or null, arrives later in the callback. A null callback blocks and returns the
     * parsed model. On either path the result is null when the response is missing, its SDK code
     * is non-zero or its message is empty.
     */
    private <T> T performRequest(String domain, String path, String reqJson, final Class<T> classOfT, final CLCallback<T> callback) {
        if (callback != null) {
            performAsyncRequest(domain, path, reqJson, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    T t = null;
                    if (response != null && response.getSdkCode() == 0) {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            t = GsonUtils.gsonToModel(message, classOfT);
                        }
                    }
                    // Invoked on failure too, with null, so callers tell failure from success only
                    // by the null.
                    callback.onResponse(t);
                }
            });
        } else {
            CLResponse response = performSyncRequest(domain, path, reqJson);
            if (response != null && response.getSdkCode() == 0) {
                String message = response.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    return GsonUtils.gsonToModel(message, classOfT);
                }
            }
        }

        return null;
    }

    /**
     * A missing or empty token in the configuration falls back to CloudManager's current token.
     */
    private String getToken() {
        // 配置中没有token时，从CloudManager获取
        String token = (String) mConfig.getValue("token");
        if (TextUtils.isEmpty(token)) {
            token = CloudManager.getInstance().getToken();
        }
        return token;
    }

    /**
     * Builds the request exactly as performSyncRequest does; keep the two in step if the encoding
     * changes.
     */
    private void performAsyncRequest(String domain, String path, String reqJson, final InnerCallback callback) {
        String userAgent = (String) mConfig.getValue("user_agent");
        String flowInfo = (String) mConfig.getValue("flow_info");

        String key = "CHANGEME";

        String encryptData = PrivarexCoreServiceManager.getInstance().encryptWithDES(key, reqJson);

        CLRequest requestData = new CLRequest(domain, path, "jsonObject=" + encryptData, userAgent, flowInfo);

        CLHttpClientManager.getInstance().performAsync(requestData, callback);
    }

    @Override
    public void setRequestDomain(String domain) {
        this.requestDomain = domain;
    }


    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns an empty object when config is null, and a partly filled one if a put throws.
        JSONObject params = new JSONObject();
        if (config != null) {
            try {
                params.put("accessKey", config.getValue("product_key"));
                params.put("token", getToken());

            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i("EsdRequestAPI", "getCommonParams error");

            }
        }
        return params;
    }

    @Override
    public String signature(String value) {
        String productSecret = (String) mConfig.getValue("product_secret");
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5(productSecret, value);
    }

    @Override
    public String encryptWithDES(String content) {
        return null;
    }

    @Override
    public String signatureWithMD5(String content) {
        return null;
    }

    @Override
    public String signatureWithMD5V1(String content) {
        return null;
    }

    @Override
    public String signatureWithRSA(String content) {
        return null;
    }

    /**
     * Empty optional strings are left out, and channelNo is sent only when it is zero or more, so
     * -1 omits it. The token is the caller's argument, not getToken's.
     */
    public GetRelayIpInfoListResult getRelayIpList(String token, String shareId, String deviceId, String channelName, int channelNo, CLCallback<GetRelayIpInfoListResult> callback) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("token", token);
            if (!TextUtils.isEmpty(shareId)) {
                requestParams.put("shareid", shareId);
            }

            if (!TextUtils.isEmpty(deviceId)) {
                requestParams.put("deviceid", deviceId);
            }
            if (!TextUtils.isEmpty(channelName)) {
                requestParams.put("channelName", channelName);
            }
            if (channelNo >= 0) {
                requestParams.put("channelNo", channelNo);
            }

            // If an earlier put throws, the remaining fields are skipped but the request is still
            // sent with what was put.
            requestParams.put("productKey", mConfig.getValue("product_key"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "/lookup/getRelayIPList";
        return performRequest(requestDomain, url, requestParams.toString(), GetRelayIpInfoListResult.class, callback);
    }

    /**
     * 分配转发IP。
     *
     * @param channelName 通道名称
     * @param channelNo   通道号
     */
    public AssignRelayIpResult assignRelayIp(String channelName, String channelNo, String deviceId, CLCallback<AssignRelayIpResult> cb) {
        // Two levels: jsonObject holds the call parameters and is embedded as a string inside
        // request, beside accessKey and signature.
        JSONObject request = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getToken());
            jsonObject.put("deviceid", deviceId);
            jsonObject.put("channelName", channelName);
            jsonObject.put("channelNo", channelNo);

            request.put("accessKey", mConfig.getValue("product_key"));
            request.put("jsonObject", jsonObject.toString());
            // The signature covers request as it stands with accessKey and jsonObject; any field
            // put after this line would go out unsigned.
            request.put("signature", signature(request.toString()));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "/lookup/sigV2/assignRelayIp";
        // Unlike getRelayIpList, this uses the inherited request method, so the body does not pass
        // through performRequest and its encryption.
        return request(requestDomain, url, request.toString(), AssignRelayIpResult.class, cb);
    }
}
