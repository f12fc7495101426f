/*
 * A device of a house or room as the cloud's device lists answer it, with the room it is in.
 * checked is the page's own selection mark; owned is -1 when the member may not use the device.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

/**
 * Each field has a getter and setter with no checks or conversions, so a value read back is the
 * one last set.
 */
public class Device {
    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productName;
    private String categoryImage;
    /**
     * status and owned are ints, so both read 0 until set; a 0 cannot be told apart from an answer
     * that left them out.
     */
    private int status;
    private int owned;
    /**
     * Null until set, so reading the room's id or name through getRoomInfo needs a null check
     * first.
     */
    private RoomInfo roomInfo;
    /**
     * Starts false for every new Device and only changes through setChecked.
     */
    private boolean checked;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** The room a device is in. */
    public static class RoomInfo {
        /**
         * The only two room fields, both null until set.
         */
        private String spaceId;
        private String spaceName;

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }
    }
}
