/*
 * Builds and sends the two login-history requests. Each request starts from getCommonParams:
 * client_id and token come from the configuration, and a non-empty account token overrides the
 * token. It then adds optional page_size and login_time, signs the JSON text with
 * signatureWithMD5V1 and stores the result under sig. Finally it posts the JSON asynchronously to
 * the host from mDns.getCdsServer, passing the callback on unchanged.
 */
package com.v2.clhttpclient.api.impl.account;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.protocol.account.IHistory;
import com.v2.clsdk.common.CLLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * History 类为实现动态代理的过程中，得到其中的一个方法，为了进行真实的网络
 * 请求，如有新增方法，可以在此章节添加
 *
 * History 继承了BaseRequestWrapper, 并且实现了 IHistory 接口，来实现其中的方法
 */
public class History extends BaseRequestWrapper implements IHistory {

    /**
     * TAG==debug调试
     */
    private static final String TAG = "History";
    /**
     * These paths are relative and are joined to the host returned by getCdsServer.
     */
    private final String URL_CLOUD_GET_LAST_LOGIN = "/cds/userlogs/v1/lastLogin";
    private final String URL_CLOUD_GET_LOGIN_DETAIL = "/cds/userlogs/v1/loginDetail";
    /**
     * CLInvocationHandler creates one of these for each createInstance call; the fields set here
     * are inherited from BaseRequestWrapper.
     */
    public History(@NonNull IDns mDns, BaseConfiguration mConfig) {

        /**
         * 将 mDns, mConfig 分别赋值给 BaseRequestWrapper 中的
         * mDns, mConfig
         */
        this.mDns = mDns;
        this.mConfig = mConfig;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject jsonObject = new JSONObject();
        try {
            // With a null config, the object comes back empty, with no client_id and no token.
            if (config != null) {
                jsonObject.put("client_id", config.getValue("product_key"));
                jsonObject.put("token", config.getValue("token"));

                // A non-empty token in the inherited account configuration replaces the one taken
                // from config just above.
                if (null != mAccountConfig) {
                    String token = (String) mAccountConfig.getValue("token");
                    if (!TextUtils.isEmpty(token)) {
                        jsonObject.put("token", token);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return jsonObject;
    }

    @Override
    public boolean setConfig(String key, String val) {
        // Delegates to the inherited setConfigParams and returns its result unchanged.
        return setConfigParams(key, val);
    }

    @Override
    public <T extends UserLoginLogResult> void lastLogin(long pagesize, long time, CLCallback<T> listener) {
        JSONObject jsonObject = getCommonParams(mConfig);
        String url = URL_CLOUD_GET_LAST_LOGIN;
        try {
            // A negative value leaves the field out, while 0 is sent. Values go as strings, so a
            // pagesize of 20 becomes "20".
            if (pagesize >= 0) {
                jsonObject.put("page_size", String.valueOf(pagesize));
            }

            if (time >= 0) {
                jsonObject.put("login_time", String.valueOf(time));
            }

            // The signature covers the JSON text as it stands before sig is added. Any field put
            // in after this line would fall outside the signed content.
            String sig = signatureWithMD5V1(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "lastLogin error", e);
        }

        /**
         * 进行真正的网络访问
         */
        requestAsync(mDns.getCdsServer(), url, jsonObject.toString(), listener);
    }

    @Override
    public <T extends UserLoginLogResult> void loginDetail(long pagesize, long time, CLCallback<T> listener) {
        // Follows the same steps as lastLogin; only the request path differs.
        JSONObject jsonObject = getCommonParams(mConfig);
        String url = URL_CLOUD_GET_LOGIN_DETAIL;
        try {
            if (pagesize >= 0) {
                jsonObject.put("page_size", String.valueOf(pagesize));
            }

            if (time >= 0) {
                jsonObject.put("login_time", String.valueOf(time));
            }

            String sig = signatureWithMD5V1(jsonObject.toString());
            jsonObject.put("sig", sig);
        } catch (JSONException e) {
            e.printStackTrace();
            CLLog.i(TAG, "loginDetail error", e);
        }

        /**
         * 进行真正的网络访问
         */
        requestAsync(mDns.getCdsServer(), url, jsonObject.toString(), listener);
    }

}
