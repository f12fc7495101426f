package com.aliyun.alink.business.devicecenter;

/**
 * Told whether the router of the current Wi-Fi answered, and with what.
 */
public interface RouterInfoCallback2<T> {
    void onRouterInfo(boolean success, T info);
}
