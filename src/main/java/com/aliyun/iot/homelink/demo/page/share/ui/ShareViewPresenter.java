/*
 * Backs the share screen by asking the server for a share QR code for one house, or for one room
 * of that house, and handing the result to the view. The request always carries bizType and a
 * one-element house id array; for a room share it also carries a one-element room id array, and
 * the room's device list is requested separately through loadDevices. Every response is parsed
 * with Gson, and each view update is posted to the main thread handler. The constructor registers
 * the presenter with its view, and start() begins the whole flow.
 */
package com.aliyun.iot.homelink.demo.page.share.ui;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClient;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.share.data.DeviceResponse;
import com.aliyun.iot.homelink.demo.page.share.data.RoomResponse;
import com.aliyun.iot.homelink.demo.page.share.data.ShareResponse;
import com.google.gson.Gson;

import java.util.List;

/**
 * Share view，界面展示分享数据，Presenter类
 */

public class ShareViewPresenter implements ShareViewContract.Presenter {
    /**
     * These are the two bizType values the presenter branches on; initData picks the request
     * parameters and the response type from them.
     */
    public static final String ACTION_ROOM_SHARE = "ROOM_SHARE";
    public static final String ACTION_HOUSE_SHARE = "HOUSE_SHARE";

    /**
     * One client instance sends both the QR request and the device list request.
     */
    private final IoTAPIClient client = new IoTAPIClientFactory().getClient();
    private final Gson gson = new Gson();

    private final String bizType;
    private final String groupId;
    private final String roomId;
    private final String houseName;
    private final String roomName;
    private final ShareViewContract.View shareView;

    ShareViewPresenter(@NonNull String bizType,
                       @NonNull String groupId,
                       @Nullable String roomId,
                       @Nullable String houseName,
                       @Nullable String roomName,
                       ShareViewContract.View shareView
    ) {
        this.bizType = bizType;
        this.groupId = groupId;
        this.roomId = roomId;
        this.houseName = houseName;
        this.roomName = roomName;

        this.shareView = shareView;
        // Registration happens after every field is assigned, so a view that calls bizType() or
        // groupId() inside setPresenter gets the final values.
        this.shareView.setPresenter(this);
    }

    @Override
    public void initData() {
        // The API takes house ids as an array, so the single groupId is wrapped in a one-element
        // array.
        JSONArray houseIds = new JSONArray();
        houseIds.add(groupId);
        IoTRequestBuilder builder = new IoTRequestBuilder().setAuthType("iotAuth").setPath("/homelink/share/generate/qrcode").setApiVersion("1.0.3")
                .addParam("bizType", bizType)
                .addParam("houseIds", houseIds);
        // Only a room share adds roomIds; the device list is fetched through its own request and
        // callbacks, separate from the QR result.
        if (ACTION_ROOM_SHARE.equals(bizType)) {
            JSONArray roomIds = new JSONArray();
            roomIds.add(roomId);
            builder.addParam("roomIds", roomIds);
            // 加载房间下的设备
            loadDevices();
        }
        // Each callback posts its view call through the main thread handler, so the view is only
        // touched from the UI thread in these branches.
        client.send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareView.initDataFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                // Any code other than 200 counts as a failure, and the server's localized message
                // becomes the exception text shown to the view.
                if (200 != response.getCode() ) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDataFailed(new Exception(response.getLocalizedMsg()));
                        }
                    });
                    return;
                }

                if (ACTION_HOUSE_SHARE.equals(bizType)) {
                    // The data is turned back into a JSON string and parsed into RoomResponse;
                    // convertToMap turns its content into the list that initRooms displays next to
                    // the QR image.
                    final RoomResponse data = gson.fromJson(response.getData().toString(), RoomResponse.class);
                    final List listData = RoomResponse.convertToMap(data.content);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.createQRImage(data.qrCode);
                            shareView.initRooms(listData);
                        }
                    });
                } else if (ACTION_ROOM_SHARE.equals(bizType)) {
                    // A room share only needs the QR code, so ShareResponse is read just for
                    // qrCode.
                    final ShareResponse data = gson.fromJson(response.getData().toString(), ShareResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.createQRImage(data.qrCode);
                        }
                    });
                } else {
                    // A successful response whose bizType matches neither constant ends up here
                    // and is reported as a share failure.
                    shareView.initDataFailed(new Exception("分享失败"));
                }
            }
        });
    }

    @Override
    public void loadDevices() {
        // Only the first page of up to 10 devices is requested for roomId; total from the response
        // is passed to the view with that page.
        IoTRequestBuilder builder = new IoTRequestBuilder().setAuthType("iotAuth").setPath("/homelink/room/device/list").setApiVersion("1.0.0")
                .addParam("pageNo", 1)
                .addParam("pageSize", 10)
                .addParam("roomId", roomId);
        client.send(builder.build(), new IoTCallback() {
            @Override
            public void onFailure(IoTRequest request, final Exception e) {
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        shareView.initDevicesFailed(e);
                    }
                });
            }

            @Override
            public void onResponse(IoTRequest request, final IoTResponse response) {
                if (200 != response.getCode()) {
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDevicesFailed(new Exception(response.getLocalizedMsg()));
                        }
                    });
                    return;
                }

                // Only parsing failures are caught here. The error is then posted to the view on the
                // main thread.
                try {
                    final DeviceResponse data = gson.fromJson(response.getData().toString(), DeviceResponse.class);
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDevices(data.data, data.total);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            shareView.initDevicesFailed(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The accessors return the constructor values unchanged; roomId, houseName and roomName may be
     * null, as their annotations allow.
     */
    @Override
    public String bizType() {
        return bizType;
    }

    @Override
    public String groupId() {
        return groupId;
    }

    @Override
    public String roomId() {
        return roomId;
    }

    @Override
    public String houseName() {
        return houseName;
    }

    @Override
    public String roomName() {
        return roomName;
    }

    /**
     * Starting the presenter sends the QR request, plus the device request for a room share.
     */
    @Override
    public void start() {
        initData();
    }
}
