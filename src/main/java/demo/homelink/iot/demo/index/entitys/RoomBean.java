package demo.homelink.iot.demo.index.entitys;

import java.io.Serializable;

/**
 * A room of a house as /homelink/room/list answers it. Rooms sort by roomOrder and are equal when
 * their ids are. The device counts are texts (deviceCount, and oneLineDeviceCount for the devices
 * online), as the room list and room pages show them.
 */
public class RoomBean implements Serializable, Comparable<RoomBean> {

    private String roomId;
    private String houseId;
    private String roomName;
    private String roomPicture;
    private int roomOrder;
    private String deviceCount;
    private String oneLineDeviceCount;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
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

    public void setRoomPicture(String roomPicture) {
        this.roomPicture = roomPicture;
    }

    public int getRoomOrder() {
        return roomOrder;
    }

    public void setRoomOrder(int roomOrder) {
        this.roomOrder = roomOrder;
    }

    public String getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(String deviceCount) {
        this.deviceCount = deviceCount;
    }

    public String getOneLineDeviceCount() {
        return oneLineDeviceCount;
    }

    public void setOneLineDeviceCount(String oneLineDeviceCount) {
        this.oneLineDeviceCount = oneLineDeviceCount;
    }

    @Override
    public int compareTo(RoomBean o) {
        return Integer.compare(roomOrder, o.roomOrder);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoomBean && roomId != null && roomId.equals(((RoomBean) obj).roomId);
    }

    @Override
    public int hashCode() {
        return roomId == null ? 0 : roomId.hashCode();
    }
}
