/*
 * Holds a connection type code and the camera's MAC address, each with a getter and setter and no
 * other logic.
 */
package com.v2.clsdk.elk.statistic.model;

/**
 * 连接摄像头相关
 */
public class ELKSessionType {
    /**
     * 连接类型
     */
    private int type;

    /**
     * deviceid
     * 摄像头序列号
     */
    private String macAddress;

    public String getMacAddress() {
        return macAddress;
    }

    public int getType() {
        return type;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setType(int type) {
        this.type = type;
    }
}
