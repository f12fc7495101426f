package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.VipSetResult;

/**
 * 账户管理相关
 */
public interface IOption extends IBaseConfig {
    /**
     * 修改密码
     * @param userId      用户id
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @param token       token
     * @param areaCode    国家代码
     * @param callback    回调事件
     * @param <T>
     */
   <T extends EsdRequestResult> void updatePwd(String userId, String oldPassword, String newPassword,
                                                  String token, int areaCode, CLCallback<T> callback);

    /**
     * 修改邮箱
     * @param email       邮箱地址
     * @param code        验证码
     * @param callback    回调事件
     * @param <T>
     */
    <T extends EsdRequestResult> void changeEmail(String email, String code, CLCallback<T> callback);

    /**
     * 重置密码
     * @param account    用户账号
     * @param pwdNew     新密码
     * @param callback   回调事件
     * @param <T>
     */
    <T extends EsdRequestResult> void forgotPwd(String account, String pwdNew, CLCallback<T> callback);

    /**
     * vip 管理
     *
     * @param callback    回调事件
     * @param <T>
     */
    <T extends VipSetResult> void vipSet( CLCallback<T> callback);

    /**
     * 通过邮箱重置密码
     *
     * @param email       需要重置密码对应的邮箱
     * @param oldPassword 需要重置成的新密码
     * @param token       重置密码请求生成的token
     * @param callback    回调事件
     * @param <T>
     */
    <T extends CloudRequestResult> void resetPasswordByEmail(String email, String oldPassword, String token,
                                                             CLCallback<T> callback);

    /**
     * 通过手机重置密码
     *
     * @param account  手机号
     * @param pwdNew   需要重置成的新密码
     * @param token    重置密码请求生成的token
     * @param areaCode 国际电话区号
     * @param callback 回调事件
     * @param <T>
     */
    <T extends CloudRequestResult> void resetPasswordByMobile(String account, String pwdNew, String token, int areaCode,
                                                              CLCallback<T> callback);


    <T extends CloudRequestResult> void bindMobile(String mobile, String code, CLCallback<T> callback);

    <T extends CloudRequestResult> void deleteAccount(String account, String pushToken, CLCallback<T> callback);
}
