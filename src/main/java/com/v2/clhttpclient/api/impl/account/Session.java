/*
 * Builds signed login and registration requests by hand and posts them asynchronously to the cloud
 * server. Each body starts with getCommonParams, gets the call's fields, and ends with a sig over
 * everything added before it. Both login forms share post, which on code 0 updates CloudManager's
 * account info and keeps the login result there; register does the first of these but not the
 * second. The result class comes from the callback's generic interface, found by walking up its
 * class hierarchy.
 */
package com.v2.clhttpclient.api.impl.account;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.protocol.account.ISession;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.LocaleUtils;
import com.v2.clsdk.common.utils.MD5Utils;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Cloud sign-in: login with account and password or with a token, and registration. A
 * successful login or registration (code 0) fills CloudManager's account info (account,
 * password, token, unified id), which the session console connects with.
 */
public class Session extends BaseRequestWrapper implements ISession {
    private static final String TAG = "Session";
    /**
     * These paths are relative to the DNS cloud server, read again on each request.
     */
    private final String URL_CLOUD_LOGIN = "/core/v1/user/login";
    private final String URL_CLOUD_TOKEN_LOGIN = "/core/v1/user/token_login";
    private final String URL_CLOUD_REGISTER = "/core/v1/user/register";

    public Session(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        JSONObject params = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so a missing product key
            // leaves client_id out of the body.
            params.put("client_id", config.getValue(KEY_PRODUCT_KEY));
        } catch (JSONException e) {
            CLLog.i(TAG, "getCommonParams error", e);
        }
        return params;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public <T extends CloudLoginResult> void login(final String account, final String pwd, int type, int areaCode,
                                                   final CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("account", account);
            // Only the hash of the password is sent; the plain pwd is kept for the account info in
            // post.
            params.put("password", MD5Utils.md5(pwd));
            params.put("type", type);
            // An areaCode of -1 leaves countryCode out.
            if (areaCode != -1) {
                params.put("countryCode", areaCode);
            }
            params.put("local", LocaleUtils.getLocale());
            // sig is computed over the JSON text at this point, so it must be added last; any
            // field put after it would not be covered.
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            // After a JSON error the request is still sent with the fields put so far.
            CLLog.i(TAG, "login error", e);
        }
        post(URL_CLOUD_LOGIN, params, account, pwd, callback);
    }

    @Override
    public <T extends CloudLoginResult> void login(String code, String clientId, final CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("code", code);
            params.put("clientId", clientId);
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            CLLog.i(TAG, "token login error", e);
        }
        // Token login has no account or password, so the account info is filled from the result
        // with nulls for both.
        post(URL_CLOUD_TOKEN_LOGIN, params, null, null, callback);
    }

    @Override
    public boolean setAccountParams(String clientId, String token) {
        // The lock is class-wide, so calls from any Session instance run one at a time; the
        // account configuration is created on first use.
        synchronized (Session.class) {
            if (mAccountConfig == null) {
                mAccountConfig = new BaseConfiguration();
            }
            mAccountConfig.setString(KEY_PRODUCT_KEY, clientId);
            mAccountConfig.setString(KEY_TOKEN, token);
        }
        return true;
    }

    @Override
    public <T extends CloudRegisterResult> void register(final String account, final String pwd, String code, int action,
                                                         int type, final CLCallback<T> callback) {
        JSONObject params = getCommonParams(mConfig);
        try {
            params.put("account", account);
            params.put("password", MD5Utils.md5(pwd));
            params.put("check_code", code);
            params.put("action", action);
            params.put("type", type);
            params.put("sig", signature(params.toString()));
        } catch (JSONException e) {
            CLLog.i(TAG, "register error", e);
        }
        // A successful register fills the account info but, unlike post, does not set
        // mLoginAndPassportResult.
        requestAsync(mDns.getCloudServer(), URL_CLOUD_REGISTER, params.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                T result = parse(response, callback, CloudRegisterResult.class);
                if (result != null && result.getCode() == 0) {
                    CloudManager.getInstance().getAccountInfo().parse(result, account, pwd);
                }
                // parse returns null when callback is null, so a call without a callback never
                // updates the account info.
                if (callback != null) callback.onResponse(result);
            }
        });
    }

    private <T extends CloudLoginResult> void post(String path, JSONObject params, final String account, final String pwd,
                                                   final CLCallback<T> callback) {
        requestAsync(mDns.getCloudServer(), path, params.toString(), new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                T result = parse(response, callback, CloudLoginResult.class);
                if (result != null && result.getCode() == 0) {
                    CloudManager.getInstance().getAccountInfo().parse(result, account, pwd);
                    // Keeps the last successful login result on CloudManager.
                    CloudManager.getInstance().mLoginAndPassportResult = result;
                }
                if (callback != null) callback.onResponse(result);
            }
        });
    }

    /** The answer as the callback's result type, or as fallback when that type cannot be read. */
    @SuppressWarnings("unchecked")
    private static <T> T parse(CLResponse response, CLCallback<T> callback, Class<?> fallback) {
        // Any of these cases gives null, and the callback then gets null.
        if (response == null || response.getSdkCode() != 0 || response.getMessage() == null || callback == null) {
            return null;
        }
        Class<?> type = resultType(callback.getClass(), fallback);
        return (T) GsonUtils.gsonToModel(response.getMessage(), type);
    }

    private static Class<?> resultType(Class<?> c, Class<?> fallback) {
        // Superclasses are walked too, so a callback extending a class that implements
        // CLCallback<Foo> resolves Foo; interfaces of interfaces are not searched.
        for (; c != null; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == CLCallback.class) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    // Only a plain class counts: a type variable such as T, or a parameterized
                    // type, falls through to fallback, e.g. CloudLoginResult for login.
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return fallback;
    }
}
