package com.dalvolix.intelligent.bean;

/**
 * One row of the security list: a room title (no child) or one device of that room (child set,
 * end marks the room's last device).
 */
public class SafetyListBean {
    private String roomId;
    private String title;
    private DeviceBean.DataBean child;
    private boolean end;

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

    public DeviceBean.DataBean getChild() {
        return child;
    }

    public void setChild(DeviceBean.DataBean child) {
        this.child = child;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
