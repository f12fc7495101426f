/*
 * Gson fills these fields by their names from the JSON answer: total, pageNo and pageSize describe
 * the page, and data holds its rooms as DataBean entries. DataBean has setters only for roomId and
 * roomName.
 */
package com.dalvolix.intelligent.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the rooms of a house, as /homelink/room/list answers (parsed with Gson).
 */
public class RoomsBean {

    /**
     * Gson leaves int fields at 0 when the answer lacks them.
     */
    private int total;
    private int pageNo;
    private int pageSize;
    /**
     * Null when the answer has no data member, so callers check it before use; RoomsFragment does.
     */
    private List<DataBean> data;

    public int getTotal() {
        return total;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /** One room; passed to the room pages as a Serializable argument. */
    public static class DataBean implements Serializable {
        /**
         * RoomsFragment.delRoom compares a deleted room's id against this value to find the page
         * to drop.
         */
        private String roomId;
        private String houseId;
        private String roomName;
        private String roomPicture;
        private int roomOrder;
        private int deviceCount;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public String getRoomPicture() {
            return roomPicture;
        }

        public int getRoomOrder() {
            return roomOrder;
        }

        public int getDeviceCount() {
            return deviceCount;
        }
    }
}
