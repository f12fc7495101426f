package com.v3.clsdk.model;

/**
 * A message a camera pushed: the command type and its value.
 */
public class CameraMessageInfo {

    private String srcId;
    private int type;
    private Object value;

    public CameraMessageInfo(String srcId, int type, Object value) {
        this.srcId = srcId;
        this.type = type;
        this.value = value;
    }

    public String getSrcId() {
        return srcId;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
