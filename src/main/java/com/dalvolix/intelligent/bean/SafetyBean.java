package com.dalvolix.intelligent.bean;

import java.util.List;

/**
 * The security devices of one room: the room's id, its name as the group title, and its devices.
 */
public class SafetyBean {
    private String roomId;
    private String title;
    private List<DeviceBean.DataBean> child;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DeviceBean.DataBean> getChild() {
        return child;
    }

    public void setChild(List<DeviceBean.DataBean> child) {
        this.child = child;
    }
}
