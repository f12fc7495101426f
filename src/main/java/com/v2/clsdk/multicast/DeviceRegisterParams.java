/*
 * Carries the fields of a registration request. MulticastPacketCodec.encodeRegisterRequest encodes
 * them, and DeviceRegisterTask uses them to address the packet: command type, server url and port,
 * app and user ids, session id, receive timeout, and the target and parent device records.
 * deviceInfo has no default and must be set before the task starts, because the task reads its
 * address and port to send.
 */
package com.v2.clsdk.multicast;

import java.util.Random;

public class DeviceRegisterParams {

    private String appId;
    private String commandType;

    private String sessionId;
    private String url;
    /**
     * The port is kept as text, unlike timeoutMs, and is passed on as given.
     */
    private String port;
    private String userId;
    private int timeoutMs;

    private LANDeviceInfo deviceInfo;
    private LANDeviceInfo parentDeviceInfo;

    public DeviceRegisterParams() {
        commandType = "RegAndBind";
        url = "https://registration.example:8243";
        port = "3478";
        appId = "";
        // DeviceRegisterTask uses this as the socket receive timeout, so by default a silent
        // device gets 60000 ms to reply.
        timeoutMs = 60 * 1000;
        deviceInfo = null;
        parentDeviceInfo = null;
    }

    public String getAppId() {
        return appId;
    }

    public String getCommandType() {
        return commandType;
    }

    public LANDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public LANDeviceInfo getParentDeviceInfo() {
        return parentDeviceInfo;
    }

    public String getPort() {
        return port;
    }

    public String getSessionId() {
        // Generated once and then cached, so repeated encodings of the same params share one id.
        // Calling setSessionId with null or "" makes the next call draw a new id from a Random
        // seeded with the current millisecond.
        if (sessionId == null || sessionId.length() == 0) {
            sessionId = String.valueOf((new Random(System.currentTimeMillis())).nextInt(Integer.MAX_VALUE));
        }
        return sessionId;
    }

    public int getTimeout() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public void setDeviceInfo(LANDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setParentDeviceInfo(LANDeviceInfo parentDeviceInfo) {
        this.parentDeviceInfo = parentDeviceInfo;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimeout(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Nested device records print through their own toString, and null fields such as an unset
     * userId print as "null".
     */
    public String toString() {
        String str = String.format("commandType: [%s]", commandType);
        str += String.format(", url: [%s]", url);
        str += String.format(", port: [%s]", port);
        str += String.format(", appId: [%s]", appId);
        str += String.format(", sessionId: [%s]", sessionId);
        str += String.format(", userId: [%s]", userId);
        str += String.format(", timeoutMs: [%s]", timeoutMs);
        str += String.format(", deviceInfo: [%s]", deviceInfo);
        str += String.format(", parentDeviceInfo: [%s]", parentDeviceInfo);
        return str;
    }
}
