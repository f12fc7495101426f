package com.v2.clhttpclient.api.protocol.common;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;

/**
 * 验证码与激活相关
 */
public interface IGateWay extends IBaseConfig {

    /**
     * 获取验证码
     * @param account   用户账号
     * @param type      账号类型
     * @param areaCode  国际电话区号
     * @param callback  回调
     * @param <T> 返回结果对象实例
     */
    <T extends GetCaptchaResult> void getAuthCode(String account, int type, int areaCode, CLCallback<T> callback);

    /**
     * 验证验证码
     * @param account   用户账号
     * @param authCode  验证码
     * @param type      账号类型
     * @param areaCode  国际电话区号
     * @param callback  回调
     * @param <T> 返回结果对象实例
     */
    <T extends CloudRequestResult> void verifyAuthCode(String account, String authCode, int type, int areaCode, CLCallback<T> callback);


    /**
     * 重新发送激活邮件
     * @param  clientId 用户ID
     * @param callback  回调
     * @param <T> 返回结果对象实例
     */
     <T extends CloudRequestResult> void sendActivateEmail(String clientId, CLCallback<T> callback);

    /**
     * setCommonServiceParams
     * @param pdev 开发者key
     * @param elk token,客户端的版本信息
     * @return
     */
    boolean setCommonServiceParams(String pdev, String elk);
}
