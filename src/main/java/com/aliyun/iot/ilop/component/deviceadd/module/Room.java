/*
 * Plain data holder for one room; DeviceBindActivity lists these and binds using roomId.
 */
package com.aliyun.iot.ilop.component.deviceadd.module;

public class Room {
    public int deviceCount;
    public int oneLineDeviceCount;
    public String roomId;
    public String roomName;
    public String roomPicture;
    public int roomOrder;
}
