package com.dalvolix.intelligent.local.model;

import java.io.Serializable;

/**
 * One choice of a device attribute in the rule editor: the label shown (name), the attribute's
 * command key (id, e.g. "on", "kval", "mtemp") and the value sent for it (correspondingId, an
 * int, a boolean, or an AttributeType whose value the user still picks).
 */
public class DeviceAttrCmdValueBean implements Serializable {
    private String name;
    private String id;
    private Object correspondingId;

    public DeviceAttrCmdValueBean(String name, String id, Object correspondingId) {
        this.name = name;
        this.id = id;
        this.correspondingId = correspondingId;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getCorrespondingId() {
        return correspondingId;
    }

    public void setCorrespondingId(int correspondingId) {
        this.correspondingId = correspondingId;
    }
}
