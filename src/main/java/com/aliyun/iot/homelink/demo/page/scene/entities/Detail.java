package com.aliyun.iot.homelink.demo.page.scene.entities;

/**
 * One failed action of a scene run as /scene/failedlog/get answers it: the device and why it
 * failed.
 */
public class Detail {
    public String iotId;
    public String productKey;
    public String deviceName;
    public String nickName;
    public String productName;
    public String icon;
    public int code;
    public String message;
}
