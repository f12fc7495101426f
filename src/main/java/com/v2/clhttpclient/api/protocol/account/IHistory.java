package com.v2.clhttpclient.api.protocol.account;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.UserLoginLogResult;

/**
 * 账号中心登陆日志相关
 */
public interface IHistory extends IBaseConfig {
    /**
     * 获取账号登录日志
     * @param userId     用户id
     * @param pageSize   日志总数
     * @param callback   回调事件
     * @param <T>
     */
    <T extends UserLoginLogResult> void loginDetail(long userId, long pageSize, CLCallback<T> callback);

    /**
     * 获取最近一次登录日志
     * @param userId       用户id
     * @param pageSize     日志总数
     * @param callback     回调事件
     * @param <T>
     */
    <T extends UserLoginLogResult> void lastLogin(long userId, long pageSize, CLCallback<T> callback);
}
