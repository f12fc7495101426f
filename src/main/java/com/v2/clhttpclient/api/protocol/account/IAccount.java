package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;

/** The cloud account module: session, account options and login history. */
public interface IAccount extends IHistory, IOption, ISession {
    <T extends CloudLoginResult> void loginWithFBT(String token, String pt, CLCallback<T> callback);
}
