/*
 * One page of a house's scenes with whether a member may run each (accessible), for editing a
 * member's permissions; checked is the page's own mark.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.util.List;

/**
 * Same paging shape as SceneList, but the list is under data and each entry's key is sceneId
 * rather than id, so the two scene types cannot stand in for each other.
 */
public class SceneOwnList {
    public int total;
    public int pageSize;
    public int pageNo;
    public List<SceneOwn> data;

    public static class SceneOwn {
        private String sceneId;
        private String name;
        private String description;
        private String icon;
        /**
         * accessible and checked are separate fields, so changing the check mark does not alter
         * the stored permission until code copies one into the other; both default to false.
         */
        private boolean accessible;
        private boolean checked;

        public String getSceneId() {
            return sceneId;
        }

        public void setSceneId(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public boolean isAccessible() {
            return accessible;
        }

        public void setAccessible(boolean accessible) {
            this.accessible = accessible;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
