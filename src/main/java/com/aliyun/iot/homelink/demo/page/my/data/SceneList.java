/*
 * One page of a house's scenes as /scene/list/get answers it (scenes), for picking the scenes a
 * new member may run.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.util.List;

/**
 * The paging fields are public and read directly, while each Scene keeps private fields behind
 * getters and setters; the list field is named scenes, not data as in the other page classes here.
 */
public class SceneList {
    public int total;
    public int pageSize;
    public int pageNo;
    public List<Scene> scenes;

    public static class Scene {
        private String id;
        private String name;
        private String description;
        private String icon;
        /**
         * Defaults to false when the answer omits it.
         */
        private boolean enable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
