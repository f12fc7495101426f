package com.aliyun.alink.business.devicecenter;

import java.util.HashMap;

/**
 * Waits for a provisioned device to come online: on the LAN by its notice, and unless only the LAN
 * is asked for, also among the cloud's enrollees.
 */
class ConfigTaskImpl extends DiscoverChainComposite {
    ConfigTaskImpl(boolean lanOnly) {
        add(new CoapDiscoverChain());
        if (!lanOnly) {
            add(new CloudDiscoverChain(new HashMap()));
        }
    }
}
