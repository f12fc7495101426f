/*
 * Adds a firmware update list to the inherited failflag and failmsg.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Firmware updates available for the asked cameras.
 */
public class CheckDeviceUpdateResult extends EsdRequestResult {
    /**
     * Stays null when the answer has no deviceUpdateInfos field.
     */
    private List<DeviceUpdateInfo> deviceUpdateInfos;

    public List<DeviceUpdateInfo> getDeviceUpdateInfos() {
        return deviceUpdateInfos;
    }

    public void setDeviceUpdateInfos(List<DeviceUpdateInfo> deviceUpdateInfos) {
        this.deviceUpdateInfos = deviceUpdateInfos;
    }
}
