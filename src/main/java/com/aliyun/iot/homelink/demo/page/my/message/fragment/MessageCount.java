/*
 * Holds two unread totals from the count answer, device and announcement, each 0 when the answer
 * omits it.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment;

/**
 * Unread message counts by kind (/message/center/record/messagetype/count).
 */
public class MessageCount {
    private int device;
    private int announcement;

    public int getDevice() {
        return device;
    }

    public void setDevice(int device) {
        this.device = device;
    }

    public int getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(int announcement) {
        this.announcement = announcement;
    }
}
