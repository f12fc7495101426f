package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;

/**
 * 账户登录注册相关
 */
public interface ISession extends IBaseConfig {
    /**
     * 登录接口
     *
     * @param account    邮箱/手机号码
     * @param pwd        密码
     * @param type       登录类型
     * @param areaCode   手机区号
     * @param callback   回调
     * @param <T>        登录结果实例
     */
    <T extends CloudLoginResult> void login(String account, String pwd, int type, int areaCode, CLCallback<T> callback);

    <T extends CloudLoginResult> void login(String code, String clientId, CLCallback<T> callback);

    /**
     * Stores the account identity that later calls use. The boolean reports whether the parameters
     * were accepted.
     */
    boolean setAccountParams(String clientId, String token);


    /**
     * 注册接口
     *
     * @param account    邮箱/手机号码
     * @param pwd        密码
     * @param code       验证码
     * @param type       注册类型
     * @param callback   回调
     * @param <T>        注册结果实例
     */
    <T extends CloudRegisterResult> void register(String account, String pwd, String code, int action,
                                                  int type, CLCallback<T> callback);

}
