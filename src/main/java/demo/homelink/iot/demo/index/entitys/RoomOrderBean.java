package demo.homelink.iot.demo.index.entitys;

/**
 * One move of a room in the reordered list, sent in /homelink/room/order/update's orderList.
 */
public class RoomOrderBean {

    private String roomId;
    private int fromOrder;
    private int toOrder;

    public RoomOrderBean(String roomId, int fromOrder, int toOrder) {
        this.roomId = roomId;
        this.fromOrder = fromOrder;
        this.toOrder = toOrder;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getFromOrder() {
        return fromOrder;
    }

    public int getToOrder() {
        return toOrder;
    }
}
