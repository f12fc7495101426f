package com.v2.clhttpclient.api;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import org.json.JSONObject;

public interface IBaseRequest {

    /**
     * @param url
     * @param function
     * @return 返回同步请求的结果
     */
    CLResponse request(String url, String function);

    /**
     * @param function
     * @param additionUrl
     * @param configs
     * @return 返回同步请求的结果
     */

    CLResponse request(String function, String additionUrl,
                       String configs);

    /**
     * @param url
     * @param function
     * @param classT   结果类型
     * @param callback 为空时同步请求并直接返回结果，否则异步请求并通过回调返回结果
     * @return 同步请求时返回结果，异步请求时返回null
     */
    <T> T request(String url, String function,
                  Class<T> classT, CLCallback<T> callback);


    /**
     * @param function
     * @param postJsonText
     * @param classT       结果类型
     * @param callback     为空时同步请求并直接返回结果，否则异步请求并通过回调返回结果
     * @return 同步请求时返回结果，异步请求时返回null
     */
    <T> T request(String url, String function,
                  String postJsonText, Class<T> classT, CLCallback<T> callback);


    /**
     * 异步操作，通过回调返回结果
     *
     * @param url
     * @param function
     * @param callback
     */
    void requestAsync(String url, String function, InnerCallback callback);

    /**
     * 异步操作，通过回调返回结果
     */
    void requestAsync(String url, String function, String postJsonText,
                      InnerCallback callback);


    /**
     * @param params 参数用JSON格式封装
     * @return DES加密后的文本数据
     */
    String encryptWithDES(String params);

    /**
     * 获取签名数据
     *
     * @param data 待签名数据
     */
    String signature(String data);

    /**
     * 获得带有MD5签名的data
     *
     * @param data
     * @return
     */
    String signatureWithMD5(String data);

    /**
     * 获取MD5V1的签名数据
     *
     * @param data 待签名数据
     * @return 签名数据
     */
    String signatureWithMD5V1(String data);

    /**
     * 获取RSA的签名数据
     *
     * @param data 待签名数据
     * @return 签名数据
     */
    String signatureWithRSA(String data);

    /**
     * @return 通用参数
     */
    JSONObject getCommonParams(final BaseConfiguration baseConfiguration);
}
