/*
 * A display-ready row that does not follow the answer's shape: every field is a string, so times
 * are formatted and titles chosen before a row is built.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment;

/**
 * One row of a message list: title (the device's product), text, time and icon.
 */
public class MessageList {
    private String title;
    private String desc;
    private String time;
    /**
     * Passed unchanged to ImageLoader when the row is bound.
     */
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
