/*
 * Edits which rooms and devices a house member may control, and turns those edits into request
 * lists. loadData fetches the member's rooms into the view's flat row list. Expanding a room
 * fetches its devices once, caches them on the room and inserts them as rows right after it. Check
 * clicks flip device and room flags and keep each room's flag in step with its devices.
 * generateDevices compares every flag with the state the server sent (fullDevicesControl for
 * rooms, owned for devices) and emits only the differences, as grant (1) or revoke (0) operations.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.memberpermission.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.data.DeviceList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseMemberList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceFragment
        extends BaseFragment implements DeviceContract.Presenter {
    /**
     * Bundle keys written by newInstance and read back in initBundle; both sides must use the same
     * key.
     */
    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_MEMBER = "param2";
    private static final String ARG_ROLE = "param3";
    private String mHouseId;
    private HouseMemberList.HouseMember mUser;
    private int mRole;
    /**
     * Set by setView; every presenter method that touches rows goes through it, so it must exist
     * before loadData or any click arrives.
     */
    DeviceContract.View mView;

    /**
     * Packs the house id, the member and the role into the arguments bundle so that initBundle can
     * restore them.
     */
    public static DeviceFragment newInstance(String houseId, HouseMemberList.HouseMember member, int role) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        args.putSerializable(ARG_MEMBER, member);
        args.putInt(ARG_ROLE, role);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        // With a null bundle the three fields keep their default values.
        if (bundle != null) {
            mHouseId = bundle.getString(ARG_HOUSE_ID);
            mRole = bundle.getInt(ARG_ROLE);
            mUser = (HouseMemberList.HouseMember) bundle.getSerializable(ARG_MEMBER);
        }
    }

    @Override
    public BaseFragmentView setView(Context ctx, LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        // Creates the view and keeps it in mView for all later presenter calls.
        return mView = new DeviceView(this, inflater, container, savedInstanceState, getImgLoader());
    }

    @Override
    public void loadData() {
        // The spinner is shown before the request and hidden again in each of the three outcome
        // callbacks.
        mView.showRefresh();
        Api.getInstance().requestHouseRooms(mHouseId, mUser.identityId, new ResponseCallback<HouseRoomList>() {
            @Override
            public void onFail(Exception e) {
                ExceptionToast.toastNetworkException(getContext(), e);
                mView.hideRefresh();
            }

            @Override
            public void onFailNot200(String msg) {
                LinkToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                mView.hideRefresh();
            }

            @Override
            public HouseRoomList parseData(String originData) {
                // Seeds each room's check flag from fullDevicesControl: 1 gives checked and any
                // other value unchecked, so the screen starts from the same server state that
                // generateDevices later compares against.
                HouseRoomList list = JSON.parseObject(originData, HouseRoomList.class);
                List<HouseRoomList.HouseRoom> rooms = list.getData();
                if (rooms == null) {
                    return list;
                }
                for (HouseRoomList.HouseRoom room : rooms) {
                    room.setChecked(1 == room.getFullDevicesControl());
                }

                return list;
            }

            @Override
            public void onSuccess(HouseRoomList result) {
                mView.hideRefresh();
                // A missing or empty room list is passed on as null rather than as an empty list.
                if (result.getData() == null || result.getData().size() == 0) {
                    mView.refreshRoomList(null);
                } else {
                    List<Object> dataSet = new ArrayList<>();
                    dataSet.addAll(result.getData());
                    mView.refreshRoomList(dataSet);
                }
            }
        });
    }

    @Override
    public void loadSubDatas(int pos, HouseRoomList.HouseRoom room) {
        showWaitDialog();
        // Marks the room as loading so that onItemClick skips repeat taps until a callback clears
        // the flag.
        room.setLoading(true);
        Api.getInstance().requestHouseDeviceMemberBind(room.getRoomId(), mUser.identityId,
                new ResponseCallback<DeviceList>() {
                    @Override
                    public void onFail(Exception e) {
                        ExceptionToast.toastNetworkException(getContext(), e);
                        // Each failure path clears loading and hides the dialog, so the room can
                        // be tapped again.
                        room.setLoading(false);
                        hideWaitDialog();
                    }

                    @Override
                    public void onFailNot200(String msg) {
                        room.setLoading(false);
                        LinkToast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                        hideWaitDialog();
                    }

                    @Override
                    public DeviceList parseData(String originData) {

                        DeviceList list = JSON.parseObject(originData, DeviceList.class);
                        List<Device> devices = list.data;
                        if (devices != null && devices.size() > 0) {
                            // Initial device flags: if the room had full control, every device
                            // copies the room's current flag, which the user may have toggled
                            // before expanding. Otherwise a checked room checks all its devices,
                            // and an unchecked room takes each device's flag from owned, where -1
                            // means unchecked. Example: full 0, room unchecked, owned values 2 and
                            // -1 give checked, then unchecked.
                            if (1 == room.getFullDevicesControl()) {
                                if (!room.isChecked()) {
                                    for (Device di : devices) {
                                        di.setChecked(false);
                                    }
                                } else {
                                    for (Device di : devices) {
                                        di.setChecked(true);
                                    }
                                }
                            } else if (room.isChecked()) {
                                for (Device di : devices) {
                                    di.setChecked(true);
                                }
                            } else {
                                for (Device di : devices) {
                                    di.setChecked(-1 != di.getOwned());
                                }
                            }
                        }
                        return list;
                    }

                    @Override
                    public void onSuccess(DeviceList result) {
                        hideWaitDialog();
                        List<Device> devices = result.data;
                        List<Object> dataSet = new ArrayList<>();
                        if (devices != null) {
                            dataSet.addAll(devices);
                        }
                        // The list is cached on the room even when empty; rows are inserted only
                        // when there is at least one device.
                        room.setDevices(dataSet);
                        if (dataSet.size() > 0) {
                            room.setOpened(true);
                            // The room row is redrawn, then its devices are inserted as rows
                            // directly below pos.
                            mView.updateItem(pos);
                            mView.showSubItem(pos, dataSet);
                        } else {
                            LinkToast.makeText(getContext(),
                                    getString(R.string.hint_room_has_no_device),
                                    Toast.LENGTH_SHORT).show();
                        }
                        room.setLoading(false);
                    }
                });
    }

    @Override
    public void onItemClick(int pos, HouseRoomList.HouseRoom room) {
        if (room == null) {
            return;
        }
        // A room the server reports with zero devices never triggers a request.
        if (room.getDeviceCount() == 0) {
            LinkToast.makeText(getContext(), getString(R.string.hint_room_has_no_device),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // A null device list means nothing is cached yet, so the first tap fetches. Later taps
        // only toggle opened and insert or remove the cached rows, with no new request.
        if (room.getDevices() == null) {
            if (!room.isLoading()) {
                loadSubDatas(pos, room);
            }
        } else {
            room.setOpened(!room.isOpened());
            mView.updateItem(pos);
            if (room.isOpened()) {
                mView.showSubItem(pos, room.getDevices());
            } else {
                mView.hideSubItem(pos, room.getDevices());
            }
        }
    }

    @Override
    public void onClickCheck(int pos, Object obj) {
        if (obj instanceof Device) {
            // 更新子项的选择状态
            Device device = (Device) obj;
            // Device rows sit right after their room, so the room is the nearest room row above
            // pos. Example: rows [RoomA, d1, d2, RoomB]; a tap on d2 at pos 2 finds RoomA at 0.
            int roomPos = getRoomIndex(pos);
            HouseRoomList.HouseRoom room = mView.getItem(roomPos);
            // The device flips before counting, so the count includes its new state.
            device.setChecked(!device.isChecked());
            List<Object> subs = room.getDevices();
            int checkCount = getCheckCount(subs);
            mView.updateItem(pos);

            // Keeps the room flag in step with its devices: checked only when every device is
            // checked, unchecked as soon as one is not. The room row is redrawn only when its flag
            // actually changes. Example: 3 devices with 2 checked; ticking the third gives 3 == 3
            // and checks the room.
            if (checkCount > 0 && checkCount == subs.size()) {
                if (!room.isChecked()) {
                    room.setChecked(true);
                    mView.updateItem(roomPos);
                }
            } else if (checkCount < subs.size()) {
                if (room.isChecked()) {
                    room.setChecked(false);
                    mView.updateItem(roomPos);
                }
            }
            return;
        } else if (obj instanceof HouseRoomList.HouseRoom) {
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) obj;
            // 未加载设备则只更新自身状态
            if (room.getDeviceCount() == 0 || room.getDevices() == null || room.getDevices().size() == 0) {
                room.setChecked(!room.isChecked());
                mView.updateItem(pos);
                return;
            }
            updateItems(room, pos);
        }
    }

    /**
     * Cascades a room tick to its cached devices: each device takes the room's new state, the
     * opposite of its current flag, and then the room flips. If the room is open, the room row and
     * the device rows below it are redrawn together, for example 4 rows for 3 devices.
     */
    private void updateItems(HouseRoomList.HouseRoom room, int pos) {
        if (room.isChecked()) {
            setRoomDeviceUnchecked(room.getDevices());
        } else {
            setRoomDeviceChecked(room.getDevices());
        }
        room.setChecked(!room.isChecked());
        if (room.isOpened()) {
            mView.updateItems(pos, room.getDevices().size() + 1);
        } else {
            mView.updateItem(pos);
        }
    }

    private void setRoomDeviceChecked(List<Object> devices) {
        updateRoomDeviceState(devices, true);
    }

    private void setRoomDeviceUnchecked(List<Object> devices) {
        updateRoomDeviceState(devices, false);
    }

    /**
     * Casts every element to Device, so the list must hold devices only, as the lists cached by
     * loadSubDatas do.
     */
    private void updateRoomDeviceState(List<Object> devices, boolean isChecked) {
        if (devices == null || devices.size() <= 0) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            Device device = (Device) devices.get(i);
            device.setChecked(isChecked);
        }
    }


    /**
     * Walks backwards from the row before pos and returns -1 if no room row lies above it.
     */
    private int getRoomIndex(int pos) {
        List<Object> items = mView.getDatas();

        for (int i = pos - 1; i >= 0; i--) {
            if (items.get(i) instanceof HouseRoomList.HouseRoom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts current check flags and skips any element that is not a Device.
     */
    private int getCheckCount(List<Object> items) {
        if (items == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof Device && ((Device) obj).isChecked()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Counts the devices the server reported as already granted, that is owned other than -1,
     * whatever their current flags.
     */
    private int getOriginalCheckCount(List<Object> items) {
        if (items == null) {
            return 0;
        }

        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            Object obj = items.get(i);
            if (obj instanceof Device && ((Device) obj).getOwned() != -1) {
                count++;
            }
        }

        return count;
    }

    /**
     * Returns a map whose roomList and deviceList arrays are always present, and empty when
     * nothing changed. A room-level entry replaces device entries for that room, and device
     * entries are emitted only for loaded rooms that need no room-level change.
     */
    public HashMap<String, Object> generateDevices() {
        HashMap<String, Object> map = new HashMap<>();
        List<Object> items = mView.getDatas();
        JSONArray rooms = new JSONArray();
        JSONArray devices = new JSONArray();
        JSONArray roomRequest = new JSONArray();
        JSONArray deviceRequest = new JSONArray();
        // The arrays are put into the map before they are filled; the collected items are copied
        // in at the end.
        map.put("roomList", roomRequest);
        map.put("deviceList", deviceRequest);
        if (items == null || items.size() == 0) {
            return map;
        }
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object obj = items.get(i);
            if (obj instanceof HouseRoomList.HouseRoom) {
                HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) obj;

                // 如果房间未加载，则判断房间选中状态跟原始状态是否一致
                // 1）一致则跳过此房间
                // 2）不一致且为选中状态，则赋权整个房间
                // 3）不一致且为非选中状态，则取消整个房间的权限
                if (room.getDeviceCount() == 0 || room.getDevices() == null || room.getDevices().size() == 0) {
                    // For an unloaded room, the current flag is XORed with full control. Example:
                    // checked with full 0 sends operation 1, unchecked with full 1 sends 0, and
                    // matching flags send nothing.
                    if (room.isChecked() ^ (1 == room.getFullDevicesControl())) {
                        rooms.add(generateRoomRequestItem(room.getRoomId(), room.isChecked() ? 1 : 0));
                    }
                    continue;
                }
                // A loaded room that is now checked but had no full control gets one whole-room
                // grant instead of per-device grants.
                if (room.isChecked() && 0 == room.getFullDevicesControl()) {
                    // 房间选中，原始状态非全屋控制
                    rooms.add(generateRoomRequestItem(room.getRoomId(), 1));
                    continue;
                }
                // A loaded room with no device checked but at least one device originally granted
                // is revoked as a whole room.
                if (room.getDevices() != null && room.getDevices().size() > 0
                        && getCheckCount(room.getDevices()) == 0 && getOriginalCheckCount(room.getDevices()) > 0) {
                    // 当前无设备选中，而原本有设备已授权，删除房间权限
                    rooms.add(generateRoomRequestItem(room.getRoomId(), 0));
                    continue;
                }
                // Otherwise only per-device differences are sent; a checked room that already had
                // full control also ends up here.
                JSONArray roomDeviceItems = generateDeviceRequestItem(room.getRoomId(), room.getDevices());
                if (roomDeviceItems != null && roomDeviceItems.size() > 0) {
                    devices.addAll(roomDeviceItems);
                }
            }
        }
        roomRequest.addAll(rooms);
        deviceRequest.addAll(devices);
        return map;
    }

    /**
     * One room entry: operation 1 grants the whole room and 0 revokes it.
     */
    private JSONObject generateRoomRequestItem(String roomId, int operation) {
        JSONObject roomJson = new JSONObject();
        roomJson.put("roomId", roomId);
        roomJson.put("operation", operation);
        return roomJson;
    }

    /**
     * One device entry that ties iotId to its roomId, with operation 1 to grant or 0 to revoke.
     */
    private JSONObject generateDeviceRequestItem(String roomId, String iotId, int operation) {
        JSONObject deviceObj = new JSONObject();
        deviceObj.put("roomId", roomId);
        deviceObj.put("iotId", iotId);
        deviceObj.put("operation", operation);
        return deviceObj;
    }

    /**
     * Compares each device with owned: checked with owned -1 becomes a grant, unchecked with owned
     * other than -1 becomes a revoke, and unchanged devices are left out. Example: flags true,
     * false, true with owned -1, 5, 7 yield a grant for the first device and a revoke for the
     * second.
     */
    private JSONArray generateDeviceRequestItem(String roomId, List<Object> roomDevices) {
        JSONArray roomDevicesObjects = new JSONArray();

        if (roomDevices == null || roomDevices.size() == 0) {
            return roomDevicesObjects;
        }
        int devicesSize = roomDevices.size();
        for (int j = 0; j < devicesSize; j++) {
            Object deviceObj = roomDevices.get(j);
            if (deviceObj instanceof Device) {
                Device device = (Device) deviceObj;
                // 只判断设备，不判断房间选择状态
                // 将选中且原始状态非已选择的赋权，将未选中且原始状态为已选中的解绑设备
                if (device.isChecked() && (device.getOwned() == -1)) {
                    roomDevicesObjects.add(
                            generateDeviceRequestItem(roomId, device.getIotId(), 1));
                } else if (!device.isChecked() && (device.getOwned() != -1)) {
                    roomDevicesObjects.add(
                            generateDeviceRequestItem(roomId, device.getIotId(), 0));
                }
            }
        }

        return roomDevicesObjects;
    }
}
