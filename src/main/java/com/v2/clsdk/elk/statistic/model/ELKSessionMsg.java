/*
 * Record of one message sent to a camera: its MAC address, target ip and port, send timestamp and
 * an action string. It can be built empty and filled through setters, or filled at once by the
 * five-argument constructor.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKSessionMsg {
    /**
     * deviceid
     * 摄像头序列号
     */
    private String macAddress;
    /**
     * 目标ip
     */
    private String ip;
    /**
     * 目标端口
     */
    private int port;
    /**
     * 消息发送时间
     */
    private long timeStamp;

    /**
     * 动作
     * */
    private String action;

    public ELKSessionMsg() {
    }

    /**
     * Argument order is macAddress, ip, port, timeStamp, action; macAddress and ip are both
     * strings, so swapping them still compiles.
     */
    public ELKSessionMsg(String macAddress, String ip, int port, long timeStamp, String action) {
        this.macAddress = macAddress;
        this.ip =ip;
        this.port = port;
        this.timeStamp = timeStamp;
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public String getIp() {
        return ip;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getPort() {
        return port;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
