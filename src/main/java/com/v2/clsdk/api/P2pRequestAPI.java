/*
 * Talks to the P2P lookup service in two ways. getPrivInfo builds an XML getPrivs request, runs it
 * through GZipUtils.encrypt and then compressForGzip, URL-encodes the result into a homelinkreq
 * form field and posts it, blocking, to the host set by setDomain. getLogonIpAndPort posts signed
 * JSON through the inherited request method and pulls the XMPP address and port out of a nested
 * reply. Signatures use signatureWithMD5V1 keyed by product_secret, and the common params add the
 * product key, CloudManager's unified id and token, and the flow info.
 */
package com.v2.clsdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.PrivarexCoreServiceManager;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.GZipUtils;
import com.v2.clsdk.model.LogonPrivInfoResult;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.httpclient.http.CLResponse;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class P2pRequestAPI extends BaseRequestWrapper {
    /**
     * Host used only by getPrivInfo; null until setDomain, which ApiManager calls during init.
     */
    private String domain;

    private P2pRequestAPI(BaseConfiguration config) {
        this.mConfig = config;
    }

    public static P2pRequestAPI create(BaseConfiguration config) {
        return new P2pRequestAPI(config);
    }

    /**
     * 同步请求产品的权限信息（getPrivs）。
     */
    public LogonPrivInfoResult getPrivInfo() {
        // If encoding throws, data stays empty and the request is still posted with no form
        // fields.
        String data = "";
        try {
            // Encryption comes before compression; swapping the two changes what is sent.
            String encrypted = GZipUtils.encrypt(String.format("<?xml version=\"1.0\" encoding=\"utf-8\" ?><ExtendInfo><action>getPrivs</action><productKey>%s</productKey></ExtendInfo>", mConfig.getValue("product_key")));
            String compressed = GZipUtils.compressForGzip(encrypted);
            // URLEncoder.encode without a charset uses the platform default encoding.
            data = String.format("homelinkreq=%s", URLEncoder.encode(compressed));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestXmlSync(domain, "/tomcat-v1/homelink", data, LogonPrivInfoResult.class);
    }

    public LogonIPAndPort getLogonIpAndPort(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("client_id", mConfig.getValue("product_key"));
            jsonObject.put("type", 1);
            jsonObject.put("device_id", SessionDef.getSelfSrcId(context));
            // The signature covers client_id, type and device_id; sign is added afterwards, so it
            // is not part of what is signed.
            String request = signature(jsonObject.toString());
            jsonObject.put("sign", request);

            CLResponse response = request("/lookup/v1/address/get", jsonObject.toString());
            // Any non-zero SDK code returns null before the body is parsed.
            if (response.getSdkCode() != 0) {
                return null;
            }

            String resultStr = response.getMessage();
            CLLog.d("P2pRequestAPI", "resultStr is " + resultStr);

            // Expected reply: failflag 0 and data.xmpp holding a JSON string that is parsed a
            // second time for address and port. A missing failflag reads as 0 and a missing port
            // as 0, while an empty address gives null.
            if (!TextUtils.isEmpty(resultStr)) {
                JSONObject rsp = new JSONObject(resultStr);
                int failFlag = rsp.optInt("failflag");
                if (failFlag == 0) {
                    JSONObject data = rsp.optJSONObject("data");
                    if (data != null) {
                        String xmpp = data.optString("xmpp");
                        if (!TextUtils.isEmpty(xmpp)) {
                            JSONObject object = new JSONObject(xmpp);
                            String ip = object.optString("address");
                            int port = object.optInt("port");
                            if (!TextUtils.isEmpty(ip)) {
                                LogonIPAndPort logonIPAndPort = new LogonIPAndPort();
                                logonIPAndPort.ip = ip;
                                logonIPAndPort.port = port;
                                return logonIPAndPort;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON at either level ends here, is logged and the method returns null.
            CLLog.d("P2pRequestAPI", "json exception " + e.toString());
        }

        return null;
    }

    @Override
    public String signature(String value) {
        // Keyed by product_secret through signatureWithMD5V1, whereas EsdRequestAPI signs with
        // signatureWithMD5.
        String productSecret = (String) mConfig.getValue("product_secret");
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(productSecret, value);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject nativeCommonParams = new JSONObject();
        if (config != null) {
            try {
                nativeCommonParams.put("product_key", config.getValue("product_key"));
                // Unified id and token come from CloudManager rather than from the configuration.
                nativeCommonParams.put("unified_id", CloudManager.getInstance().getUnifiedId());
                nativeCommonParams.put("flow_info", config.getValue("flow_info"));
                nativeCommonParams.put("token", CloudManager.getInstance().getToken());

            } catch (JSONException e) {
                e.printStackTrace();
                CLLog.i("P2pRequestAPI", "getCommonParams error", e);

            }
        }
        return nativeCommonParams;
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
     * Must be called before getPrivInfo, which otherwise posts to a null host.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }
}
