/*
 * Callback for one page of rooms; DeviceBindActivity compares the total with the rooms loaded so
 * far to stop paging.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.ilop.component.deviceadd.module.Room;

import java.util.List;

public interface OnGetRoomListListener {
    void onSucceed(int total, List<Room> rooms);
    void onFailed(Exception e);
    void onFailed(IoTResponse ioTResponse);
}
