/*
 * Stand-in for the device center SDK's cloud record of a device waiting to be added (not served by
 * any registry): the enrollee and the gateway it can enroll through.
 */
package com.aliyun.alink.business.devicecenter.discover;

public class CloudEnrolleeDeviceModel {
    public String enrolleeProductKey;
    public String enrolleeDeviceName;
    public String regProductKey;
    public String regDeviceName;
    public String type;
}
