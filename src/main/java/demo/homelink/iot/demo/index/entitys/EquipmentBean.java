package demo.homelink.iot.demo.index.entitys;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A device of a house or room as the cloud's device lists answer it (parsed with fastjson). In the
 * common-device grid it is a device tile (type 99), or, made with no iotId, the trailing "edit"
 * tile (type -99). Devices are equal when their iotIds are.
 */
public class EquipmentBean implements MultiItemEntity, Serializable {

    public static final int TYPE_DEVICE = 99;
    public static final int TYPE_EDIT = -99;

    private String iotId;
    private String productKey;
    private String deviceName;
    private String nickName;
    private String productName;
    private String categoryImage;
    private int status;
    private String nodeType;
    private String thingType;
    private String netType;
    private int owned;
    private String identityId;
    private String roomId;
    private String roomName;
    private RoomInfo roomInfo;
    /** Whether the device is one of the house's frequently used devices. */
    private boolean isCommone;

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

    public String getNodeType() {
        return nodeType;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public String getThingType() {
        return thingType;
    }

    public void setThingType(String thingType) {
        this.thingType = thingType;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public int getOwned() {
        return owned;
    }

    public void setOwned(int owned) {
        this.owned = owned;
    }

    public String getIdentityId() {
        return identityId;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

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

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public boolean isCommone() {
        return isCommone;
    }

    public void setCommone(boolean commone) {
        isCommone = commone;
    }

    @Override
    public int getItemType() {
        return iotId == null || iotId.isEmpty() ? TYPE_EDIT : TYPE_DEVICE;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof EquipmentBean && iotId != null && iotId.equals(((EquipmentBean) obj).iotId);
    }

    @Override
    public int hashCode() {
        return iotId == null ? 0 : iotId.hashCode();
    }

    @Override
    public String toString() {
        return "EquipmentBean{iotId=" + iotId + ", productKey=" + productKey + ", deviceName=" + deviceName
                + ", nickName=" + nickName + ", productName=" + productName + ", roomId=" + roomId + "}";
    }

    /** The room a device is in. */
    public static class RoomInfo implements Serializable {
        private String spaceId;
        private String houseId;
        private String spaceName;
        private int spaceOrder;
        private String spacePicture;

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public String getHouseId() {
            return houseId;
        }

        public void setHouseId(String houseId) {
            this.houseId = houseId;
        }

        public String getSpaceName() {
            return spaceName;
        }

        public void setSpaceName(String spaceName) {
            this.spaceName = spaceName;
        }

        public int getSpaceOrder() {
            return spaceOrder;
        }

        public void setSpaceOrder(int spaceOrder) {
            this.spaceOrder = spaceOrder;
        }

        public String getSpacePicture() {
            return spacePicture;
        }

        public void setSpacePicture(String spacePicture) {
            this.spacePicture = spacePicture;
        }
    }
}
