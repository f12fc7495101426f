/*
 * Implements IAccount with a private constructor and method bodies that are empty or return fixed
 * values. Callers get their object from createRequest, which returns a dynamic proxy built by
 * CLInvocationHandler, not an Account. Calls on that proxy are routed by method signature to
 * History, Option, Session or ThirdParty delegates, so the bodies here do not run through it.
 */
package com.v2.clhttpclient.api.impl.account;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.UserLoginLogResult;
import com.v2.clhttpclient.api.model.VipSetResult;
import com.v2.clhttpclient.api.protocol.account.IAccount;

/**
 * 用来实现账号交互部分的SDK
 * 完成相关接口的调用
 */
public class Account implements IAccount {

    /**
     * Private, so no Account is ever created; the class only lends its class loader and its
     * interfaces to the proxy.
     */
    private Account() {

    }

    /**
     * Each call replaces the handler's shared static delegates and signature map. Because invoke
     * reads that static map, proxies returned by earlier calls also route to the new delegates.
     */
    public static IAccount createRequest(@NonNull IDns iDns, BaseConfiguration baseConfiguration) {

        return CLInvocationHandler.createInstance(Account.class, iDns, baseConfiguration);
    }


    @Override
    public boolean setConfig(String key, String value) {
        // Returns true only if all four delegates accept the pair. The && chain stops at the first
        // false, so later delegates are left unset. Calling this before any createRequest reaches
        // a null delegate and throws NullPointerException.
        return CLInvocationHandler.setConfig(key, value);
    }

    @Override
    public <T extends UserLoginLogResult> void loginDetail(long pageSize, long loginTime, CLCallback<T> callback) {

    }

    @Override
    public <T extends UserLoginLogResult> void lastLogin(long pageSize, long loginTime, CLCallback<T> callback) {

    }

    @Override
    public boolean setAccountParams(String key, String value) {
        // On this class the result is always false.
        return false;
    }

    @Override
    public <T extends CloudLoginResult> void login(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRegisterResult> void register(String email, String password, String pclientId, int utc, int pt, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void changeEmail(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void forgotPwd(String email, String clientId, CLCallback<T> callback) {

    }

    @Override
    public <T extends EsdRequestResult> void updatePwd(String email, String oldpwd, String newpwd, String clientId, int utc, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void login(String mMobile, String mCode, int mCountry, int pt, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void bindMobile(String mMobile, String mCode, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByMobile(String mMobile, String mCode, String mProd, int mCountry, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void resetPasswordByEmail(String mEmail, String mCode, String mProd, CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudRequestResult> void deleteAccount(String email, String password, CLCallback<T> callback) {

    }

    @Override
    public <T extends VipSetResult> void vipSet(CLCallback<T> callback) {

    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String token, String pt, CLCallback<T> callback) {

    }
}
