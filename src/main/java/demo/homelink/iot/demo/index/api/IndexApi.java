/*
 * Wraps the homelink cloud endpoints for houses, rooms and devices in one process-wide instance.
 * Each public method builds a parameter map and hands it to iotRequset. iotRequset builds an
 * IoTRequest with iotAuth, the given path and API version "1.0.0", then sends it through a client
 * from a new factory. Results arrive only through the caller's IoTCallback, so every method
 * returns before the server answers. Paging values go as strings in the house list and device list
 * calls, and as ints in the room list calls.
 */
package demo.homelink.iot.demo.index.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import demo.homelink.iot.demo.index.entitys.RoomOrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexApi {

    private IndexApi() {
    }

    /**
     * The holder class is initialised on first use, so the instance is created lazily and once,
     * with no explicit locking.
     */
    public static final IndexApi getInstance() {
        return IndexApi.SingletonHolder.INSTANCE;
    }

    public void requestHouseListInit(int pageNo, int pageSize, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Numbers are turned into strings here, e.g. pageNo 1 is sent as "1".
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        iotRequset("/homelink/house/list", params, "1.0.0", ioTCallback);
    }

    /**
     * 获取房屋常用设备列表
     */
    public void deviceFrequencyList(String houseId, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Fixed first page of at most 100 entries; any frequent devices beyond 100 are not
        // returned by this call.
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        params.put("houseId", houseId);
        iotRequset("/homelink/device/frequency/list", params, "1.0.0", ioTCallback);
    }

    public void deviceFrequencyUpdate(String houseId, List<String> iotIdList, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        // A null list is sent as an empty list rather than left out of the request.
        params.put("iotIdList", iotIdList != null ? iotIdList : new ArrayList<String>());
        iotRequset("/homelink/device/frequency/update", params, "1.0.0", ioTCallback);
    }

    public void houseDeviceList(String houseId, String nodeType, int pageNo, int pageSize, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + pageSize);
        params.put("houseId", houseId);
        // nodeType is optional; when it is null or empty the key is left out entirely.
        if (!TextUtils.isEmpty(nodeType)) {
            params.put("nodeType", nodeType);
        }

        iotRequset("/homelink/house/device/list", params, "1.0.0", ioTCallback);
    }

    public void roomDefaultPictureList(IoTCallback ioTCallback) {

        // Passes no map; createIotRequestBuilder then never calls setParams.
        iotRequset("/homelink/room/default/picture/list", null, "1.0.0", ioTCallback);
    }

    public void houstRoomList(String houseId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        iotRequset("/homelink/room/list", params, "1.0.0", ioTCallback);
    }

    public void roomOrderUpdate(String houseId, List<RoomOrderBean> orderList, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        // Round-trips the beans through fastjson so the parameter holds a JSONArray of plain JSON
        // objects instead of bean instances.
        params.put("orderList", JSON.parseArray(JSON.toJSONString(orderList)));
        iotRequset("/homelink/room/order/update", params, "1.0.0", ioTCallback);
    }

    public void roomDetailGet(String roomId, String houseId, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        params.put("roomId", roomId);
        iotRequset("/homelink/room/detail/get", params, "1.0.0", ioTCallback);
    }

    /**
     * Both helpers rely on roomDetailUpdate dropping null or empty fields, so only the one named
     * field is sent.
     */
    public void roomDetailUpdateName(String roomId, String roomName, IoTCallback ioTCallback) {
        roomDetailUpdate(roomId, roomName, null, ioTCallback);
    }

    public void roomDetailUpdatePicture(String roomId, String roomPicture, IoTCallback ioTCallback) {
        roomDetailUpdate(roomId, null, roomPicture, ioTCallback);
    }

    public void roomDetailUpdate(String roomId, String roomName, String roomPicture, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roomId", roomId);
        // An empty name or picture is omitted rather than sent blank.
        if (!TextUtils.isEmpty(roomName)) {
            params.put("roomName", roomName);
        }
        if (!TextUtils.isEmpty(roomPicture)) {
            params.put("roomPicture", roomPicture);
        }
        iotRequset("/homelink/room/detail/update", params, "1.0.0", ioTCallback);
    }

    /**
     * 创建房间
     */
    public void roomCreate(String houseId, String roomName, String roomPicture, List<String> deviceIdList, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        params.put("roomName", roomName);
        params.put("roomPicture", roomPicture);
        // A null or empty device list is omitted, while name and picture are always put, even when
        // null.
        if (deviceIdList != null && deviceIdList.size() > 0) {
            params.put("deviceIdList", deviceIdList);
        }
        iotRequset("/homelink/room/create", params, "1.0.0", ioTCallback);
    }

    public void roomDelete(String houseId, String roomId, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("houseId", houseId);
        params.put("roomId", roomId);
        iotRequset("/homelink/room/delete", params, "1.0.0", ioTCallback);
    }

    /**
     * 房间内设备列表
     */
    public void roomDeviceList(String roomId, int pageNo, int pageSize, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("roomId", roomId);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        iotRequset("/homelink/room/device/list", params, "1.0.0", ioTCallback);
    }

    public void roomDeviceChange(String toRoomId, List<String> iotIdList, IoTCallback ioTCallback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("toRoomId", toRoomId);
        // Unlike deviceFrequencyUpdate, a null list is put into the map as it is.
        params.put("iotIdList", iotIdList);
        iotRequset("/homelink/room/device/change", params, "1.0.0", ioTCallback);
    }

    private IoTRequestBuilder createIotRequestBuilder(Map<String, Object> params, String path, String apiVersion) {
        IoTRequestBuilder ioTRequestBuilder = new IoTRequestBuilder()
                .setAuthType("iotAuth")
                .setPath(path)
                .setApiVersion(apiVersion);
        // A null or empty map leaves the builder's params unset.
        if (params != null && params.size() > 0) {
            ioTRequestBuilder.setParams(params);
        }
        return ioTRequestBuilder;
    }

    private void iotRequset(String path, Map<String, Object> params, String apiVersion, IoTCallback ioTCallback) {
        IoTRequest request = createIotRequestBuilder(params, path, apiVersion).build();
        // A fresh factory and client are used for every request; nothing is cached in this class.
        new IoTAPIClientFactory().getClient().send(request, ioTCallback);
    }


    private static class SingletonHolder {
        private static final IndexApi INSTANCE = new IndexApi();
    }
}
