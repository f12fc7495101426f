package com.dalvolix.intelligent.bean;

/**
 * One entry of a device's event history (from /message/center/device/notice/list).
 */
public class HistoryMessageBean {
    private String eventName;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
