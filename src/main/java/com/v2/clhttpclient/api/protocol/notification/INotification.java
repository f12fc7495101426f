/*
 * Declares push-notification calls: registering a client, subscribing a device, adding or removing
 * notification emails, reading message counts and subscription lists, and switching alarm pushes.
 * Each of these is void and hands its typed result, bounded by one of the Upns result models, to a
 * CLCallback. setNotificationParams differs by returning a boolean for a key/value pair.
 */
package com.v2.clhttpclient.api.protocol.notification;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.UpnsMessageCountResult;
import com.v2.clhttpclient.api.model.UpnsRegisterResult;
import com.v2.clhttpclient.api.model.UpnsRequestResult;
import com.v2.clhttpclient.api.model.UpnsSubscriptionListResult;
import com.v2.clhttpclient.api.model.UpnsSwitchAlarmResult;

/**
 * 推送通知配置接口声明，定义获取云端推送通知配置相关的接口方法和配置项
 */
public interface INotification extends IBaseConfig {

    <T extends UpnsRegisterResult> void addNotificationEmail(String email, CLCallback<T> callback);

    <T extends UpnsRequestResult> void subscribeAll(String deviceId, int protocol, String token, boolean is_always, CLCallback<T> callback);

    <T extends UpnsMessageCountResult> void getMessageCount(String deviceToken, CLCallback<T> callback);

    <T extends UpnsSubscriptionListResult> void getPushNoticeList(String deviceToken, CLCallback<T> callback);

    <T extends UpnsRegisterResult> void removeNotificationEmail(String email, CLCallback<T> callback);

    <T extends UpnsRegisterResult> void registerNotice(String appKey, int platform, String app_id, String version, String channel,
                                                       boolean isProduct, String deviceToken, int apnsProduction, String udid,
                                                       String deviceName, String packageName, String idfa, String pushToken,
                                                       String extInfo, CLCallback<T> callback);

    <T extends UpnsSwitchAlarmResult> void setSwitchAlarmStatus(String appName, int protocol, int push_switch, CLCallback<T> callback);

    /**
     * The only member here not tied to a callback; key and value are both plain strings, so any
     * typing of the value is left to the implementation.
     */
    public boolean setNotificationParams(String key, String value);
}
