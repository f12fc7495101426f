/*
 * A mutable bean holding iotId, sceneId, roomId and an int operation, with plain getters and
 * setters and no checks. Strings stay null until they are set, and operation defaults to 0.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

public class MemberUpdateRequest {
    private String iotId;

    private String sceneId;
    private int operation;
    private String roomId;

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public int getOperation() {
        return operation;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
