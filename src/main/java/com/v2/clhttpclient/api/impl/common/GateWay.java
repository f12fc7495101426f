/*
 * Builds signed JSON bodies for the cloud check-code and activation-mail endpoints and sends them
 * asynchronously to the cloud server named by the dns, handing the callback straight to
 * requestAsync. Each request reads product_key from the shared configuration at call time, and the
 * signature is computed last over everything else in the body. setCommonServiceParams keeps its
 * own lazily created configuration, separate from the shared one.
 */
package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.protocol.common.IGateWay;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GateWay extends BaseRequestWrapper implements IGateWay {
    private static final String TAG = "GateWay";

    private final String URL_CLOUD_GET_CHECK_CODE = "/core/v1/checkcode/send";
    private final String URL_CLOUD_VERIFY_CHECK_CODE = "/core/v1/checkcode/verify";
    private final String URL_CLOUD_ACTIVATE_MAIL = "/core/v1/user/activate_mail";

    public GateWay(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    /**
     * 请求验证码
     *
     * @param mobile：手机号
     * @param type
     * @param countryCode：国家码，-1 时不发送
     */
    @Override
    public <T extends GetCaptchaResult> void getAuthCode(String mobile, int type, int countryCode,
                                                         CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("mobile", mobile);
            params.put("type", type);
            params.put("local", LocaleUtils.getLocale());
            if (countryCode != -1) {
                params.put("countryCode", countryCode);
            }
            // The signature covers the serialized body as it stands before sig is added, so any
            // field put after this line would be sent unsigned; for example, with countryCode -1
            // the signed text lacks countryCode entirely.
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            // A JSON failure is only logged; the request still goes out with whatever fields were
            // added before the failure.
            e.printStackTrace();
            CLLog.i(TAG, "getAuthCode error", e);
        }

        requestAsync(mDns.getCloudServer(), URL_CLOUD_GET_CHECK_CODE, params.toString(), callback);
    }

    /**
     * 校验验证码是否正确
     *
     * @param mobile：手机号
     * @param checkCode：验证码
     * @param type：同获取验证码的type字段
     * @param countryCode：国家码，-1 时不发送
     */
    @Override
    public <T extends CloudRequestResult> void verifyAuthCode(String mobile, String checkCode,
                                                              int type, int countryCode, CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("mobile", mobile);
            params.put("type", type);
            params.put("check_code", checkCode);
            if (countryCode != -1) {
                params.put("countryCode", countryCode);
            }
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "verifyAuthCode error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_VERIFY_CHECK_CODE, params.toString(), callback);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null; each request method here builds its full body itself.
        return null;
    }

    @Override
    public boolean setCommonServiceParams(String key, String value) {
        // Locking on this makes the null check and creation of the inherited mCommonServiceConfig
        // happen once, so two first calls cannot each create a separate configuration and lose a
        // key.
        synchronized (this) {
            if (mCommonServiceConfig == null) {
                mCommonServiceConfig = new BaseConfiguration();
            }
            mCommonServiceConfig.setString(key, value);
            // Always reports success; a later call for the same key goes to the same configuration
            // object.
            return true;
        }
    }


    /**
     * 发送激活邮件
     */
    @Override
    public <T extends CloudRequestResult> void sendActivateEmail(String email, CLCallback<T> callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", mConfig.getValue("product_key"));
            params.put("email", email);
            params.put("locale", LocaleUtils.getLocale());
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "sendActivateEmail error", e);
        }
        requestAsync(mDns.getCloudServer(), URL_CLOUD_ACTIVATE_MAIL, params.toString(), callback);
    }

    @Override
    public boolean setConfig(String key, String value) {

        // Goes to the inherited setConfigParams, which CLInvocationHandler.setConfig also calls on
        // this instance directly.
        return setConfigParams(key, value);
    }

}
