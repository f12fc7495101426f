/*
 * Listens for online notices on the LAN by registering a fresh ProvisionOverListener with
 * CoapManager. Each start first removes the previous handler and listener, so only one stays
 * registered per chain. removeResHandler ignores null, so stopping twice, or before any start, is
 * harmless.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.linksdk.tools.ALog;

/**
 * Finds devices on the LAN by the notices they send when they are online.
 */
public class CoapDiscoverChain implements DiscoverChain {
    IDiscoveryListener discoveryListener = null;
    private ProvisionOverListener handler = null;

    @Override
    public void startDiscover(IDiscoveryListener listener) {
        ALog.d("AlinkDC_CoAPDiscoverChain", "startDiscover");
        stopDiscover();
        discoveryListener = listener;
        handler = new ProvisionOverListener(new CoapDeviceFoundListener(this));
        CoapManager.getInstance().addResHandler(handler);
    }

    @Override
    public void stopDiscover() {
        CoapManager.getInstance().removeResHandler(handler);
        handler = null;
        discoveryListener = null;
    }
}
