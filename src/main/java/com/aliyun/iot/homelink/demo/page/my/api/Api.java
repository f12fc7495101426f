/*
 * Holds one shared client that builds iotAuth IoTRequests for house, member, room, device, scene,
 * message and OTA endpoints. Results come back in one of two ways. Most methods hand the caller's
 * IoTCallback straight to the client. The ResponseCallback methods instead route through request()
 * and generateConvertListener: there a transport error, a non-200 code and a 200 response are
 * split, the data is parsed by the callback's parseData, and the outcome is posted to the main
 * thread. Every call creates a fresh client from IoTAPIClientFactory.
 */
package com.aliyun.iot.homelink.demo.page.my.api;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.emuns.Scheme;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.homelink.demo.page.my.api.base.ConvertListener;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.data.DeviceList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is used only for unchecked casts. getInstance returns a raw Api, so each typed method casts
 * its specific ResponseCallback to ResponseCallback<T> before building the converter.
 */
public class Api<T> {

    private static final String TAG = Api.class.getName();
    /**
     * Shared by member update, scene list, member room list and QR code requests; the other
     * endpoints set their own version strings.
     */
    static final String API_VERSION = "1.0.3";
    static int PAGE_SIZE = 20;

    private Api() {

    }

    /**
     * The instance is created once, when SingletonHolder is first loaded by this call, and every
     * caller gets the same object.
     */
    public static final Api getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Asks for page 1 with pageSize 1000, so one call returns at most 1000 houses. The parsed
     * HouseList arrives via callback on the main thread.
     */
    public void requestHouses(final ResponseCallback<HouseList> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/house/list")
                .setApiVersion("1.0.0")
                .addParam("pageNo", 1)
                .addParam("pageSize", Integer.valueOf(1000))
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    /**
     * Paged member list, delivered through the ResponseCallback path like requestHouses.
     */
    public void requestHouseMembers(String houseId, int pageNo, int pageSize, ResponseCallback<HouseMemberList> callback) {
        IoTRequest request = new IoTRequestBuilder().setAuthType("iotAuth")
                .setPath("/homelink/member/list")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    /**
     * Convenience overload: page 1, size 1000, for example requestHouseMembers(id, cb) becomes
     * requestHouseMembers(id, 1, 1000, cb).
     */
    public void requestHouseMembers(String houseId, ResponseCallback<HouseMemberList> callback) {
        requestHouseMembers(houseId, 1, 1000, callback);
    }

    /**
     * Sends the request and sorts the outcome into three branches. An exception goes to onError. A
     * response whose code is not 200 goes to onError200 with its localized message. A 200 response
     * goes to onSucceed with the whole response. These run on the client's callback thread; the
     * converter does the main-thread hop.
     */
    private void request(IoTRequest iotRequest, final ConvertListener listener) {

        new IoTAPIClientFactory().getClient().send(iotRequest, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {


                listener.onError(e);
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {

                // Example: a response with code 401 reaches onFailNot200 with its message, and
                // parseData is never called.
                if (200 != ioTResponse.getCode()) {
                    listener.onError200(ioTResponse.getLocalizedMsg());

                } else {


                    listener.onSucceed(ioTResponse);

                }
            }
        });
    }

    /**
     * Raw IoTCallback path: no parsing and no main-thread posting, so the caller gets results on
     * whatever thread the client uses.
     */
    public void requestHouseDetail(String houseId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/house/detail/get")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * Builds the adapter between request() and a typed ResponseCallback. Each branch returns early
     * on a null listener, so the request is still sent but its result is dropped.
     */
    private ConvertListener generateConvertListener(final ResponseCallback<T> listener) {
        return new ConvertListener() {
            @Override
            public void onError(final Exception e) {

                if (listener == null) {
                    return;
                }

                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(e);
                    }
                });
            }

            @Override
            public void onError200(String localizedMsg) {
                if (listener == null) {
                    return;
                }

                // Copied into a final local so the anonymous Runnable can capture it.
                final String msg = localizedMsg;
                ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailNot200(msg);
                    }
                });
            }

            @Override
            public void onSucceed(IoTResponse response) {


                if (listener == null) {
                    return;
                }

                try {
                    // Parsing runs on the callback thread before posting, so only onSuccess runs
                    // on the main thread. If getData() returns null, toString throws and the catch
                    // below reports it.
                    final T data = (listener).parseData(response.getData().toString());
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(data);
                        }
                    });

                } catch (final Exception e) {
                    // Parse failures reach the caller through onFail, the same method used for
                    // transport errors.
                    e.printStackTrace();
                    ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(e);
                        }
                    });
                }
            }
        };
    }


    /**
     * Sends houseId and newIdentityId to the member transfer endpoint; the response goes unparsed
     * to iotCallback.
     */
    public void requestTransferManager(String houseId, String newIdentityId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/member/transfer")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("newIdentityId", newIdentityId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }

    /**
     * Uses the same update path as requestUpdateHouseAddress but sends only houseName besides
     * houseId.
     */
    public void requestUpdateHouseName(String houseId, String newName, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/house/detail/update")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("houseName", newName)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }


    /**
     * The address JSONObject is added as one nested parameter; no name is sent, only the address
     * field with houseId.
     */
    public void requestUpdateHouseAddress(String houseId, JSONObject address, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/house/detail/update")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("address", address)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }

    /**
     * All identity ids go in one request as the identityIdList list.
     */
    public void requestRemoveHouseMember(String houseId, List<String> identityIds, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/member/remove")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("identityIdList", identityIds)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * The caller's params are set first, then houseId and memberIdentityId are added to the same
     * request.
     */
    public void requestUpdateHouseMember(String identityId, String houseId, HashMap<String, Object> params, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/member/update")
                .setApiVersion(API_VERSION)
                .setParams(params)
                .addParam("houseId", houseId)
                .addParam("memberIdentityId", identityId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * Lists DEVICE nodes in a room for one member, page 1 with size 1000, parsed into a DeviceList
     * on the main thread.
     */
    public void requestHouseDeviceMemberBind(String roomId, String identityId, ResponseCallback<DeviceList> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/member/device/list")
                .setApiVersion("1.0.0")
                .addParam("roomId", roomId)
                .addParam("memberIdentityId", identityId)
                .addParam("nodeType", "DEVICE")
                .addParam("pageNo", 1)
                .addParam("pageSize", Integer.valueOf(1000))
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    /**
     * Fixed to page 1 with size 50, so groups with more than 50 scenes are cut off here.
     */
    public void requestHouseScene(String groupId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/scene/list/get")
                .setApiVersion(API_VERSION)
                .addParam("groupId", groupId)
                .addParam("pageNo", 1)
                .addParam("pageSize", 50)
                .build();
        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * The only request here that sets Scheme.HTTPS explicitly. It also uses version 1.0.2 and the
     * first 50 scene bindings.
     */
    public void requestHouseSceneMemberBind(String groupId, String identityId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setScheme(Scheme.HTTPS)
                .setPath("/scene/member/binding/list")
                .setApiVersion("1.0.2")
                .addParam("groupId", groupId)
                .addParam("targetIdentityId", identityId)
                .addParam("pageNo", 1)
                .addParam("pageSize", 50)
                .build();
        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * All rooms in a house, first 1000, parsed into a HouseRoomList.
     */
    public void requestHouseRooms(String houseId, final ResponseCallback<HouseRoomList> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/list")
                .setApiVersion("1.0.0")
                .addParam("houseId", houseId)
                .addParam("pageNo", 1)
                .addParam("pageSize", Integer.valueOf(1000))
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    /**
     * Same result type as the overload above, but hits the member room list path with API_VERSION,
     * filtered by memberIdentityId.
     */
    public void requestHouseRooms(String houseId, String identityId, final ResponseCallback<HouseRoomList> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/member/list")
                .setApiVersion(API_VERSION)
                .addParam("houseId", houseId)
                .addParam("memberIdentityId", identityId)
                .addParam("pageNo", 1)
                .addParam("pageSize", Integer.valueOf(1000))
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    public void requestDeleteHouseRoom(String houseId, String roomId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/delete")
                .setApiVersion("1.0.0")
                .addParam("roomId", roomId)
                .addParam("houseId", houseId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * The overloads chain into the five-argument method. For example requestHouseGateways(h, cb)
     * leads to requestHouseDevices(h, "GATEWAY", cb), then requestHouseDevices(h, "GATEWAY", 1,
     * 1000, cb).
     */
    public void requestHouseDevices(String houseId, int pageNo, int pageSize, IoTCallback iotCallback) {
        requestHouseDevices(houseId, "DEVICE", pageNo, pageSize, iotCallback);
    }

    public void requestHouseGateways(String houseId, IoTCallback iotCallback) {
        requestHouseDevices(houseId, "GATEWAY", iotCallback);
    }

    public void requestHouseDevices(String houseId, String deviceType, IoTCallback iotCallback) {
        requestHouseDevices(houseId, deviceType, 1, 1000, iotCallback);
    }

    /**
     * nodeType selects the node kind, "DEVICE" or "GATEWAY" from the overloads, and the result
     * goes raw to iotCallback.
     */
    public void requestHouseDevices(String houseId, String deviceType, int pageNo, int pageSize, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/house/device/list")
                .setApiVersion("1.0.0")
                .addParam("pageNo", pageNo)
                .addParam("pageSize", pageSize)
                .addParam("nodeType", deviceType)
                .addParam("houseId", houseId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * Same node filter as the house device list but for one room, through the typed path, first
     * 1000 entries.
     */
    public void requestRoomDevices(String roomId, final ResponseCallback<DeviceList> callback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/room/device/list")
                .setApiVersion("1.0.0")
                .addParam("pageNo", 1)
                .addParam("pageSize", Integer.valueOf(1000))
                .addParam("nodeType", "DEVICE")
                .addParam("roomId", roomId)
                .build();

        request(request, generateConvertListener((ResponseCallback<T>) callback));
    }

    /**
     * Passes null lists; the HOUSE_TRANSFER branch in requestQrcode never adds them, so only
     * houseIds and bizType are sent.
     */
    public void requestTransferHouse(String houseId, IoTCallback iotCallback) {
        requestQrcode(houseId, null, null, null, "HOUSE_TRANSFER", iotCallback);
    }

    public void requestNewMember(String houseId, List<String> roomIds, List<String> deviceIds, List<String> sceneIds, IoTCallback iotCallback) {
        requestQrcode(houseId, roomIds, deviceIds, sceneIds, "MEMBER_ADD", iotCallback);
    }

    /**
     * bizType picks the extra parameters. MEMBER_ADD sends houseIds plus room, device and scene id
     * lists; HOUSE_TRANSFER sends houseIds only; any other value sends only bizType. A null
     * bizType throws NullPointerException at the String switch.
     */
    public void requestQrcode(String houseId, List<String> roomIds, List<String> deviceIds, List<String> sceneIds, String bizType, IoTCallback iotCallback) {
        IoTRequestBuilder builder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/share/generate/qrcode")
                .setApiVersion(API_VERSION)
                .addParam("bizType", bizType);

        switch (bizType) {
            //添加成员:
            case "MEMBER_ADD":
                // The single houseId is wrapped in a one-element list, since the parameter is a
                // list named houseIds.
                builder.addParam("houseIds", Arrays.asList(houseId))
                        .addParam("roomIds", roomIds)
                        .addParam("deviceIds", deviceIds)
                        .addParam("sceneIds", sceneIds);
                break;

            case "HOUSE_TRANSFER":
                builder.addParam("houseIds", Arrays.asList(houseId));
                break;

            default:
                break;
        }

        IoTRequest request = builder.build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * The filter is nested under "requestDTO": isRead 0 and type NOTICE, so only unread NOTICE
     * messages are counted.
     */
    public void requestMessageCount(IoTCallback iotCallback) {

        Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("isRead", 0);
        requestDTO.put("type", "NOTICE");

        Map<String, Object> map = new HashMap<>();
        map.put("requestDTO", requestDTO);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/message/center/record/messagetype/count")
                .setApiVersion("1.0.1")
                .setParams(map)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }

    /**
     * The caller's map goes in unchanged as the nested requestDTO; its keys are not checked here.
     */
    public void requestMessage(Map<String, Object> requestDTOMap, IoTCallback iotCallback) {

        Map<String, Object> map = new HashMap<>();
        map.put("requestDTO", requestDTOMap);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/message/center/record/query")
                .setApiVersion("1.0.5")
                .setParams(map)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * Deletes NOTICE records of the given messageType, with minId fixed at 0.
     */
    public void clearMessage(String messageType, IoTCallback iotCallback) {

        Map<String, Object> requestDTO = new HashMap<>();
        requestDTO.put("type", "NOTICE");
        requestDTO.put("minId", 0);
        requestDTO.put("messageType", messageType);

        Map<String, Object> map = new HashMap<>();
        map.put("requestDTO", requestDTO);

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/message/center/record/delete")
                .setApiVersion("1.0.1")
                .setParams(map)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }

    /**
     * Loaded on the first getInstance call, which creates the single Api instance.
     */
    private static class SingletonHolder {
        private static final Api INSTANCE = new Api();
    }


    /**
     * Lists OTA firmware for the given group id; the response goes raw to iotCallback.
     */
    public void requestGetFirmware(String silentUpgradeGroupId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/ota/listByUser")
                .setApiVersion("1.0.2")
                .addParam("groupId", silentUpgradeGroupId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }

    /**
     * Queries OTA info for one device by iotId.
     */
    public void requestFirmwareItem(String iotId, IoTCallback iotCallback) {
        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/ota/info/queryByUser")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);

    }

    /**
     * Queries upgrade progress of one device for a specific firmware version and group.
     */
    public void requestFirmwareUpdate(String iotId, String silentUpgradeGroupId, String version, IoTCallback iotCallback) {

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/thing/ota/progress/getByUser")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .addParam("version", version)
                .addParam("groupId", silentUpgradeGroupId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }


    /**
     * Sends one iotId to the unbind endpoint; the result goes unparsed to iotCallback.
     */
    public void requestUnbindDevice(String iotId, IoTCallback iotCallback) {

        IoTRequest request = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath("/homelink/device/unbind")
                .setApiVersion("1.0.2")
                .addParam("iotId", iotId)
                .build();

        new IoTAPIClientFactory().getClient().send(request, iotCallback);
    }
}
