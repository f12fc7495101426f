/*
 * Sends two iotAuth requests scoped to groupId, so setGroupId must be called before either one.
 * getRoomList asks /homelink/room/list for one page of rooms and hands the listener the total and
 * that page parsed as Room objects. bindDevice sends the device's product key, name, token and
 * room to /awss/token/user/bind and passes the response data on as text. Both report a transport
 * error, or any code other than 200, as a failure.
 */
package com.aliyun.iot.ilop.component.deviceadd;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnBindDeviceCompletedListener;
import com.aliyun.iot.ilop.component.deviceadd.listener.OnGetRoomListListener;
import com.aliyun.iot.ilop.component.deviceadd.module.Device;
import com.aliyun.iot.ilop.component.deviceadd.module.Room;

/**
 * Cloud calls of the bind page for one group (house): its rooms page by page, and binding a
 * provisioned device, by its token, to the user in that house and room.
 */
public class DeviceBindBusiness {
    /**
     * Rooms per page: a total of 45 rooms needs pages 1 to 3, and the last page holds 5.
     */
    static final int ROOM_PAGE_SIZE = 20;
    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void getRoomList(int page, final OnGetRoomListListener listener) {
        IoTRequest request = new IoTRequestBuilder().setPath("/homelink/room/list").setApiVersion("1.0.0")
                .setAuthType("iotAuth").addParam("houseId", groupId).addParam("pageNo", page)
                .addParam("pageSize", ROOM_PAGE_SIZE).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() != 200) {
                    // A non-200 answer hands the whole response to the listener, not an exception.
                    listener.onFailed(response);
                    return;
                }
                JSONObject page = JSON.parseObject(String.valueOf(response.getData()));
                listener.onSucceed(page.getIntValue("total"), JSON.parseArray(page.getString("data"), Room.class));
            }
        });
    }

    public void bindDevice(Device device, final OnBindDeviceCompletedListener listener) {
        IoTRequest request = new IoTRequestBuilder().setPath("/awss/token/user/bind").setApiVersion("1.0.8")
                .setAuthType("iotAuth").addParam("productKey", device.pk).addParam("deviceName", device.dn)
                .addParam("token", device.token).addParam("groupId", groupId).addParam("roomId", device.roomId).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                listener.onFailed(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
                if (response.getCode() != 200) {
                    // Here a failure is split into code, message and localized message instead of
                    // passing the response object.
                    listener.onFailed(response.getCode(), response.getMessage(), response.getLocalizedMsg());
                    return;
                }
                // The data goes on through String.valueOf, so null data arrives as the text
                // "null".
                listener.onSuccess(String.valueOf(response.getData()));
            }
        });
    }
}
