package com.v2.clhttpclient.api.protocol.operation;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult;
import com.v3.httpclient.http.CLResponse;

import org.json.JSONObject;

/**
 * 获取推广信息配置接口声明，定义获取推广信息相关的接口方法和配置项
 *
 */
public interface IAds extends IBaseConfig {

    <T extends CLResponse> void getAds(String test, String userToken, CLCallback<T> callback);

    <T extends CLResponse> void getDeviceAdsV1(String preFetchParam, String preFetchParamData, CLCallback<T> callback);

    <T extends GetBootStrapAdvertResult> void getStartPage(String test, String userToken, JSONObject jsonObject, CLCallback<T> callback);
}
