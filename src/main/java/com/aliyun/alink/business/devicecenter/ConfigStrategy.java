package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.ProvisionState;

/**
 * One way of putting a device on the user's Wi-Fi: started with its parameters, stopped, and asked
 * how far it has got.
 */
public interface ConfigStrategy {
    void startConfig(ProvisionCallback callback, DCConfigParams params) throws Exception;

    void stopConfig();

    ProvisionState getProvisionState();
}
