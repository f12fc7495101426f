/*
 * Plain holder for a camera-session command record: cmd and subcmd codes, a type code, the
 * camera's MAC address, and the target ip and port, each with a getter and setter.
 */
package com.v2.clsdk.elk.statistic.model;

/**
 * On the basis of ELKSessionType model,
 * add cmd、targetInfo information
 */
public class ELKSessionCmd {

    private int cmd;

    /**
     * Nothing here checks or defaults the fields, so an unset int stays 0 and an unset string
     * stays null.
     */
    private int subcmd;

    /**
     * 错误码
     */
    private int type;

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

    public int getCmd() {
        return cmd;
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

    public int getSubcmd() {
        return subcmd;
    }

    public int getType() {
        return type;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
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

    public void setSubcmd(int subcmd) {
        this.subcmd = subcmd;
    }

    public void setType(int type) {
        this.type = type;
    }
}
