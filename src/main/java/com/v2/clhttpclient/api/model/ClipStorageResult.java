/*
 * Adds a camera's clip storage figures to the inherited code, description and error.
 */
package com.v2.clhttpclient.api.model;

/**
 * Clip storage of a camera: used and maximum storage time.
 */
public class ClipStorageResult extends CloudRequestResult {
    private String deviceId;
    /**
     * Both storage times keep 0 when the answer lacks them, since long fields default to zero.
     */
    private long usedStorageTime;
    private long maxStorageTime;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getUsedStorageTime() {
        return usedStorageTime;
    }

    public void setUsedStorageTime(long usedStorageTime) {
        this.usedStorageTime = usedStorageTime;
    }

    public long getMaxStorageTime() {
        return maxStorageTime;
    }

    public void setMaxStorageTime(long maxStorageTime) {
        this.maxStorageTime = maxStorageTime;
    }
}
