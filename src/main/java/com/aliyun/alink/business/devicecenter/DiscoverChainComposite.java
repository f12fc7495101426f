/*
 * Runs several discovery chains as one. Start calls each member in list order with the same
 * listener. Stop walks the list from the end, stopping and removing each member, then clears
 * whatever remains.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;

/**
 * 发现设备职责链执行组合体。
 */
public class DiscoverChainComposite extends DiscoverChainList<DiscoverChain> implements DiscoverChain {

    @Override
    public void startDiscover(IDiscoveryListener listener) {
        DiscoverChain discoverChain = null;
        for (int i = 0; i < size(); i++) {
            discoverChain = get(i);
            if (discoverChain != null) {
                discoverChain.startDiscover(listener);
            }
        }
    }

    @Override
    public void stopDiscover() {
        DiscoverChain discoverChain = null;
        // Members are stopped in the reverse of their start order. Null entries are skipped here,
        // and the final clear() drops them.
        for (int i = size() - 1; i > -1; i--) {
            discoverChain = get(i);
            if (discoverChain != null) {
                discoverChain.stopDiscover();
                remove(discoverChain);
            }
        }
        clear();
    }
}
