package com.v3.clsdk.model;

/**
 * A notification pushed for a camera: title, text and the time it was sent.
 */
public class CameraNotificationInfo {

    private String srcId;
    private String title;
    private String message;
    private long time;

    public CameraNotificationInfo(String srcId, String title, String message, long time) {
        this.srcId = srcId;
        this.title = title;
        this.message = message;
        this.time = time;
    }
}
