/*
 * Carries out the account-option calls of IOption by passing each one unchanged to a proxy from
 * CloudCallHandler, which builds and sends the request. The proxy is created once in the
 * constructor from the DNS cloud server, so later changes to the server are not seen by it.
 * setConfig is handled by the base class and is not sent. Every call returns at once, and the
 * result reaches the callback later, as null on failure.
 */
package com.v2.clhttpclient.api.impl.account;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IOption;

import org.json.JSONObject;

/** Account options (password, e-mail, mobile, deletion): requests to the cloud's /core/v1/user service. */
public class Option extends BaseRequestWrapper implements IOption {
    private final IOption cloud;

    public Option(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
        // The method name becomes the last path segment, e.g. deleteAccount goes to
        // /core/v1/user/deleteAccount.
        this.cloud = CloudCallHandler.create(IOption.class, config, dns.getCloudServer(), "/core/v1/user");
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null because the request body, client_id included, is built inside
        // CloudCallHandler.
        return null;
    }

    @Override
    public boolean setConfig(String key, String value) {
        return setConfigParams(key, value);
    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String userId, String oldPassword, String newPassword, String token,
                                                       int areaCode, CLCallback<T> callback) {
        // The callback is left out of the body, and its type argument picks the result class; the
        // passwords go into the body as given.
        cloud.updatePwd(userId, oldPassword, newPassword, token, areaCode, callback);
    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String email, String code, CLCallback<T> callback) {
        cloud.changeEmail(email, code, callback);
    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String account, String pwdNew, CLCallback<T> callback) {
        cloud.forgotPwd(account, pwdNew, callback);
    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {
        cloud.vipSet(callback);
    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String email, String oldPassword, String token,
                                                                    CLCallback<T> callback) {
        cloud.resetPasswordByEmail(email, oldPassword, token, callback);
    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String account, String pwdNew, String token, int areaCode,
                                                                     CLCallback<T> callback) {
        cloud.resetPasswordByMobile(account, pwdNew, token, areaCode, callback);
    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String mobile, String code, CLCallback<T> callback) {
        cloud.bindMobile(mobile, code, callback);
    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String account, String pushToken, CLCallback<T> callback) {
        // pushToken is sent as the second element of the args array, after account.
        cloud.deleteAccount(account, pushToken, callback);
    }
}
