/*
 * Carries out the Facebook-token login of IThirdParty by handing it to a CloudCallHandler proxy.
 * The proxy builds the body and sends the request itself.
 */
package com.v2.clhttpclient.api.impl.account;

import android.support.annotation.NonNull;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.CloudCallHandler;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.protocol.account.IThirdParty;

import org.json.JSONObject;

/** Login with a third-party (Facebook) token: a request to the cloud's /core/v1/user service. */
public class ThirdParty extends BaseRequestWrapper implements IThirdParty {
    private final IThirdParty cloud;

    public ThirdParty(@NonNull IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
        // loginWithFBT is sent to /core/v1/user/loginWithFBT on the cloud server known at
        // construction.
        this.cloud = CloudCallHandler.create(IThirdParty.class, config, dns.getCloudServer(), "/core/v1/user");
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        // Returns null because the request body is built inside CloudCallHandler.
        return null;
    }

    @Override
    public <T extends CloudLoginResult> void loginWithFBT(String token, String pt, CLCallback<T> callback) {
        // Returns at once; the callback gets the parsed result, or null on failure.
        cloud.loginWithFBT(token, pt, callback);
    }
}
