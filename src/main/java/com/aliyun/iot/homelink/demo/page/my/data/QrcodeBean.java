/*
 * The answer of /homelink/share/generate/qrcode: the QR text, and what it shares (the rooms with
 * their device counts, and the number of scenes).
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.util.List;

/**
 * Getters and setters only store and return, so content, or its roomInfo, is null when the answer
 * lacks it.
 */
public class QrcodeBean {
    private String qrCode;
    private ContentBean content;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    /**
     * Sums up what is shared: one entry per room, but only a single total for scenes, not a scene
     * list.
     */
    public static class ContentBean {
        private List<RoomInfoBean> roomInfo;
        private int sceneCount;

        public List<RoomInfoBean> getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(List<RoomInfoBean> roomInfo) {
            this.roomInfo = roomInfo;
        }

        public int getSceneCount() {
            return sceneCount;
        }

        public void setSceneCount(int sceneCount) {
            this.sceneCount = sceneCount;
        }

        /** A shared room; the page puts its own description text (the device count) on it. */
        public static class RoomInfoBean {
            private String roomName;
            /**
             * deviceCount comes from the answer; description is separate and stays null until the
             * page fills it, for example from this count.
             */
            private int deviceCount;
            private String description;

            /**
             * Matches the constructor Java would supply, since no other constructor is declared;
             * it lets code build an empty bean and fill it through the setters.
             */
            public RoomInfoBean() {
            }

            public String getRoomName() {
                return roomName;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public int getDeviceCount() {
                return deviceCount;
            }

            public void setDeviceCount(int deviceCount) {
                this.deviceCount = deviceCount;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }
        }
    }
}
