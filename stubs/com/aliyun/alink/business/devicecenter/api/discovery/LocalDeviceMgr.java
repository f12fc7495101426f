/*
 * Stand-in for the device center SDK's local device manager (not served by any registry). It runs
 * the checkout's discovery chains together: the cloud's enrollee list (with the caller's filter)
 * and the devices that announce themselves on the LAN over CoAP; each device reaches the listener
 * once, on the main thread.
 */
package com.aliyun.alink.business.devicecenter.api.discovery;

import android.content.Context;

import com.aliyun.alink.business.devicecenter.AppContextProvider;
import com.aliyun.alink.business.devicecenter.CloudDiscoverChain;
import com.aliyun.alink.business.devicecenter.CoapDiscoverChain;
import com.aliyun.alink.business.devicecenter.DiscoverChainComposite;
import com.aliyun.alink.business.devicecenter.DiscoverListenerAdapter;
import com.aliyun.alink.business.devicecenter.EnrolleeDeviceCache;

import java.util.Map;

public class LocalDeviceMgr {
    private static final LocalDeviceMgr INSTANCE = new LocalDeviceMgr();
    private DiscoverChainComposite chains;
    private DiscoverListenerAdapter adapter;

    public static LocalDeviceMgr getInstance() {
        return INSTANCE;
    }

    public synchronized void startDiscoveryWithFilter(Context context, Map filter, IDiscoveryListener listener) {
        stopDiscovery();
        AppContextProvider.getInstance().setContext(context);
        chains = new DiscoverChainComposite();
        chains.add(new CloudDiscoverChain(filter));
        chains.add(new CoapDiscoverChain());
        adapter = new DiscoverListenerAdapter(listener);
        chains.startDiscover(adapter);
    }

    public synchronized void stopDiscovery() {
        if (chains != null) chains.stopDiscover();
        if (adapter != null) adapter.clearDevices();
        chains = null;
        adapter = null;
        EnrolleeDeviceCache.getInstance().clearCache();
    }
}
