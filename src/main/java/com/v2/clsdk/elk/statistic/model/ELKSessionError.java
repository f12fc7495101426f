/*
 * Plain holder for a camera-session error: an error type code plus the target ip and port, each
 * with a getter and setter; unset fields stay 0 or null.
 */
package com.v2.clsdk.elk.statistic.model;

/**
 * On the basis of ELKSessionType model,
 * add targetInfo information
 */
public class ELKSessionError {
    /**
     * 错误码
     */
    private int type;

    /**
     * 目标ip
     */
    private String ip;

    /**
     * 目标端口
     */
    private int port;

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setType(int type) {
        this.type = type;
    }
}
