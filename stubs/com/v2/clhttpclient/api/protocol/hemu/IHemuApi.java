// Stand-in for the vendor's partner (hemu) API interface, as SDK callers use it.
package com.v2.clhttpclient.api.protocol.hemu;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.PostToHemuResult;

public interface IHemuApi extends IBaseConfig {
    <T extends CloudLoginResult> void andIdLogOnByHemuV2(String userName, String accessToken, CLCallback<T> callback);

    <T extends CloudLoginResult> void andIdLogOnByHemuV1(String userName, String accessToken, CLCallback<T> callback);

    <T extends PostToHemuResult> void postToHemu(String token, String data, CLCallback<T> callback);

    boolean setHemuApiParams(String controlParams, String hemuHostFromUrl);
}
