package com.v2.clhttpclient.api.protocol.device;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IBaseConfig;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCurrentSettingResult;

/**
 * 设备配置接口声明，定义操设备配置相关的接口方法和配置项
 *
 */
public interface ISettingsApi extends IBaseConfig {

    <T extends GetCurrentSettingResult> void getCurrentSetting(String deviceId, String host, int port, CLCallback<T> callback);

    <T extends EsdRequestResult> void rebootDevice(String sn, CLCallback<T> callback);

    <T extends EsdRequestResult> void saveSettingByPath(String serverHost, String sn, int port, String valueStr,
                                                        String responsePath, CLCallback<T> callback);
}
