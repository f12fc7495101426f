package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;

/**
 * 发现设备接口。
 */
public interface DiscoverChain {

    /**
     * 开始发现设备。
     *
     * @param listener 发现设备监听器
     */
    void startDiscover(IDiscoveryListener listener);

    /**
     * 停止发现设备。
     */
    void stopDiscover();
}
