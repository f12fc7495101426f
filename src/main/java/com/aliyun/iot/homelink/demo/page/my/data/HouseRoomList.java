/*
 * One page of a house's rooms, filled from JSON. A member's device pages add to each room its
 * devices once loaded (devices, loading) and their own marks (checked, opened).
 * fullDevicesControl is 1 when the member may use every device of the room.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.util.List;

/**
 * The paging fields say which slice of the house's rooms data holds; the setters store values as
 * given, and nothing checks that the size of data agrees with pageSize or total.
 */
public class HouseRoomList {
    private int total;
    private int pageSize;
    private int pageNo;
    /**
     * Null until set; getData returns the stored list itself, so changes made through it change
     * this page.
     */
    private List<HouseRoom> data;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<HouseRoom> getData() {
        return data;
    }

    public void setData(List<HouseRoom> data) {
        this.data = data;
    }

    /**
     * Mixes fields from the answer (roomId, roomName, deviceCount, fullDevicesControl) with
     * page-only state (checked, opened, loading, devices); the page-only fields start as false or
     * null and change only through their setters.
     */
    public static class HouseRoom {
        private String roomId;
        private String roomName;
        private int deviceCount;
        /**
         * An int flag rather than a boolean, so code compares it with 1; a missing value reads as
         * 0.
         */
        private int fullDevicesControl;
        private boolean checked;
        private boolean opened;
        private boolean loading;
        /**
         * The element type is Object, so readers cast each entry; it stays null until a page sets
         * it, so readers check for null before iterating.
         */
        private List<Object> devices;

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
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

        public int getFullDevicesControl() {
            return fullDevicesControl;
        }

        public void setFullDevicesControl(int fullDevicesControl) {
            this.fullDevicesControl = fullDevicesControl;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isOpened() {
            return opened;
        }

        public void setOpened(boolean opened) {
            this.opened = opened;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public List<Object> getDevices() {
            return devices;
        }

        public void setDevices(List<Object> devices) {
            this.devices = devices;
        }
    }
}
