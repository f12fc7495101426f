/*
 * Plain holder of a type code, a device type code and a content string for the add-camera
 * statistic its header names; only getters and setters.
 */
package com.v2.clsdk.elk.statistic.model;

/*
  添加摄像头逻辑成功率
 */
public class ELKAddDevice {

    private int type;

    private int deviceType;
    private String content;

    public String getContent() {
        return content;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
