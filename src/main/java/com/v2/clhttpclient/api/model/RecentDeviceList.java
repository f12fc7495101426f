package com.v2.clhttpclient.api.model;

/**
 * Recent events of one camera, with the server they come from.
 */
public class RecentDeviceList {
    private String downloadServer;

    public void setDownloadServer(String downloadServer) {
        this.downloadServer = downloadServer;
    }
}
