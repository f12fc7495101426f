/*
 * Lists per-camera RecentDeviceList entries; getDevices returns the stored list, null until
 * filled.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Recent events, per camera.
 */
public class GetRecentEventListResult extends CloudRequestResult {
    private List<RecentDeviceList> devices;

    public List<RecentDeviceList> getDevices() {
        return devices;
    }
}
