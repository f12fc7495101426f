package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;

/** Login with a third-party (Facebook) token. */
public interface IThirdParty {
    <T extends CloudLoginResult> void loginWithFBT(String token, String pt, CLCallback<T> callback);
}
