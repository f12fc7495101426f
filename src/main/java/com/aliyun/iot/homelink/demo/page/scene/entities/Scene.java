package com.aliyun.iot.homelink.demo.page.scene.entities;

import com.aliyun.iot.homelink.demo.page.scene.R;

/**
 * A scene of a house as /scene/list/get answers it (public fields, filled by fastjson). The home
 * tab also puts a placeholder scene with type "ADD" at the end of its strip, and marks a scene it
 * is firing with isStart. Scenes are equal when their ids are.
 */
public class Scene {

    public String id;
    public String groupId;
    public String name;
    public String description;
    public String icon;
    public boolean enable;
    /** 1 = on, 2 = off. */
    public int status;
    public String type;
    public boolean isStart;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    /** The scene list's icon for a scene. */
    public int getDrawableResId() {
        return R.drawable.scene_item_icon;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Scene && id != null && id.equals(((Scene) obj).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
