/*
 * Records a camera's firmware download progress as size out of totalSize. Only the static parse
 * fills the fields, and srcId is the only one with a getter.
 */
package com.v3.clsdk.model;

/**
 * Firmware download progress reported by a camera.
 */
public class DownloadProgressInfo {

    private String srcId;
    private int size;
    private int totalSize;

    public static DownloadProgressInfo parse(String srcId, int size, int totalSize) {
        DownloadProgressInfo info = new DownloadProgressInfo();
        info.srcId = srcId;
        info.size = size;
        info.totalSize = totalSize;
        return info;
    }

    public String getSrcId() {
        return srcId;
    }
}
