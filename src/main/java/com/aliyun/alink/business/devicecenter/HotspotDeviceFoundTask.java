/*
 * Forwards one device found by a HotspotDiscoverChain to the discoveryListener of that chain's
 * owner, as a local device. Nothing happens if that listener is null when the task runs.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

class HotspotDeviceFoundTask implements Runnable {
    final HotspotDiscoverChain owner;
    final DeviceInfo info;

    HotspotDeviceFoundTask(HotspotDiscoverChain hotspotdiscoverchain, DeviceInfo deviceInfo) {
        super();
        owner = hotspotdiscoverchain;
        info = deviceInfo;
    }

    @Override
    public void run() {
        if (owner.owner.discoveryListener != null) {
            owner.owner.discoveryListener.onLocalDeviceFound(info);
        }
    }
}
