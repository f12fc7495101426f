/*
 * Acts as the presenter for the device tab: it loads the house's rooms, fetches a room's devices
 * the first time that room is expanded, and keeps room and device check marks consistent. The
 * paired view holds a flat list in which each opened room is followed by its device rows, and
 * positions from the view index into it. Check state lives on the room and device objects
 * themselves, so selection is read back by walking the rooms and their cached device lists.
 * getSelectDeviceIds turns that state into device ids and, as a side effect, into the list of
 * rooms selected as a whole.
 */
package com.aliyun.iot.homelink.demo.page.my.house.config.newmember.fragment.device;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.api.Api;
import com.aliyun.iot.homelink.demo.page.my.api.base.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragment;
import com.aliyun.iot.homelink.demo.page.my.base.fragment.BaseFragmentView;
import com.aliyun.iot.homelink.demo.page.my.data.Device;
import com.aliyun.iot.homelink.demo.page.my.data.DeviceList;
import com.aliyun.iot.homelink.demo.page.my.data.HouseRoomList;
import com.aliyun.iot.homelink.si.component.ExceptionToast;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends BaseFragment implements DeviceContract.Presenter {

    private static final String ARG_HOUSE_ID = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mHouseId;

    DeviceContract.View mView;

    /**
     * Ids of rooms checked as a whole; null until getSelectDeviceIds first runs, and rebuilt by
     * each call to it.
     */
    ArrayList<String> fullSelectRoomIds;

    public DeviceFragment() {
    }

    public static DeviceFragment newInstance(String houseId) {
        DeviceFragment fragment = new DeviceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_HOUSE_ID, houseId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initBundle(Bundle bundle) {
        if (bundle!=null){
            mHouseId = bundle.getString(ARG_HOUSE_ID);
        }
    }

    /**
     * mView is set here and is used by every other method, including the network callbacks.
     */
    @Override
    public BaseFragmentView setView(Context ctx, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new DeviceView(this, inflater,container,savedInstanceState, getImgLoader());
        return mView;
    }

    /**
     * Shows the refresh spinner and requests the rooms of mHouseId; each outcome hides the
     * spinner. On success a non-empty room list becomes the adapter's data, while an empty or
     * missing list is passed on as null.
     */
    @Override
    public void loadData() {
        mView.showRefresh();
        Api.getInstance().requestHouseRooms(mHouseId, new ResponseCallback<HouseRoomList>() {
            @Override
            public void onFail(Exception e) {
                ExceptionToast.toastNetworkException(getContext(), e);
                mView.hideRefresh();
            }

            @Override
            public void onFailNot200(String message) {
                LinkToast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();
                mView.hideRefresh();
            }

            @Override
            public HouseRoomList parseData(String json) {
                return JSON.parseObject(json, HouseRoomList.class);
            }

            @Override
            public void onSuccess(HouseRoomList houseRoomList) {
                DeviceFragment.this.mView.hideRefresh();
                if (houseRoomList.getData()!=null&&houseRoomList.getData().size()!=0){
                    java.util.List<Object> datas = new java.util.ArrayList<Object>();
                    datas.addAll(houseRoomList.getData());
                    DeviceFragment.this.mView.refreshRoomList(datas);
                }else {
                    DeviceFragment.this.mView.refreshRoomList(null);
                }
            }
        });
    }

    @Override
    public void loadSubDatas(final int position, final HouseRoomList.HouseRoom room) {
        showWaitDialog();
        room.setLoading(true);
        Api.getInstance().requestRoomDevices(room.getRoomId(), new ResponseCallback<DeviceList>() {

            @Override
            public void onFail(Exception e) {
                ExceptionToast.toastNetworkException(getContext(), e);
                room.setLoading(false);
                hideWaitDialog();
            }

            @Override
            public void onFailNot200(String message) {
                LinkToast.makeText(getContext(),message, Toast.LENGTH_SHORT).show();
                room.setLoading(false);
                hideWaitDialog();
            }

            // Runs before onSuccess: if the room was checked as a whole before its devices were
            // known, every fetched device starts checked so the room and its devices agree.
            @Override
            public DeviceList parseData(String json) {
                DeviceList deviceList = JSON.parseObject(json, DeviceList.class);
                List<Device> deviceDatas = deviceList.data;
                if (null!=deviceDatas&&deviceDatas.size()>0){
                    if (room.isChecked()){
                        for (Device device: deviceDatas){
                            device.setChecked(true);
                        }
                    }
                }
                return deviceList;
            }

            @Override
            public void onSuccess(DeviceList deviceList) {
                hideWaitDialog();
                List<Device> deviceDatas = deviceList.data;
                java.util.List<Object> datas = new java.util.ArrayList<Object>();
                if (deviceDatas != null) {
                    datas.addAll(deviceDatas);
                }
                room.setDevices(datas);
                if (datas.size()>0){
                    room.setOpened(true);
                    mView.updateItem(position);
                    mView.showSubItem(position, datas);
                }else {
                    LinkToast.makeText(getContext(),getString(R.string.hint_room_has_no_device), Toast.LENGTH_SHORT).show();
                }
                room.setLoading(false);
            }
        });
    }

    @Override
    public void onItemClick(final int position, HouseRoomList.HouseRoom room) {
        if (null!=room){
            if (room.getDeviceCount()==0){
                LinkToast.makeText(getContext(),getString(R.string.hint_room_has_no_device), Toast.LENGTH_SHORT).show();
            }else {
                if (room.getDevices()==null&&!room.isLoading()){
                    loadSubDatas(position, room);
                }else {
                    room.setOpened(!room.isOpened());
                    mView.updateItem(position);
                    if (room.isOpened()){
                        mView.showSubItem(position, room.getDevices());
                    }else {
                        mView.hideSubItem(position, room.getDevices());
                    }
                }
            }
        }
    }

    @Override
    public void onClickCheck(int position, Object object) {
        if (object instanceof Device){
            //选中的设备所在位置
            Device device = (Device) object;
            device.setChecked(!device.isChecked());
            //设备所属房间位置
            int roomIndex = getRoomIndex(position);
            HouseRoomList.HouseRoom houseRoom = mView.getItem(roomIndex);

            List<Object> devices = houseRoom.getDevices();
            int checkCount = getCheckCount(devices);

            mView.updateItem(position);

            if(checkCount>0&&checkCount==devices.size()&&!houseRoom.isChecked()){//当子设备选中数为房间设备数 且未选中房间，选中房间
                houseRoom.setChecked(true);
                mView.updateItem(roomIndex);
            }else if (checkCount<devices.size()&&houseRoom.isChecked()){
                houseRoom.setChecked(false);
                mView.updateItem(roomIndex);
            }
        }else if (object instanceof HouseRoomList.HouseRoom){//如果点击是房间
            // A room tap flips the room, and if its devices are cached they all take the room's
            // new state. An opened room refreshes its own row plus its device rows, for example 4
            // rows for a room with 3 devices; a closed room refreshes only its own row.
            HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom)object;
            if (room.getDeviceCount()==0||room.getDevices()==null||(room.getDevices().size()==0)){
                room.setChecked(!room.isChecked());
                mView.updateItem(position);
            }else {
                room.setChecked(!room.isChecked());
                if (room.isChecked()){
                    setRoomDeviceChecked(room.getDevices());
                }else {
                    setRoomDeviceUnchecked(room.getDevices());
                }
                if (room.isOpened()){
                    mView.updateItems(position, room.getDevices().size()+1);
                }else{
                    mView.updateItem(position);
                }
            }
        }
    }

    private void setRoomDeviceChecked(List<Object> devices){
        updateRoomDeviceState(devices, true);
    }

    private void setRoomDeviceUnchecked(List<Object> devices){
        updateRoomDeviceState(devices, false);
    }

    /**
     * Casts every entry to Device; the room lists set in loadSubDatas hold only devices.
     */
    private void updateRoomDeviceState(List<Object> devices, boolean isChecked){
        if (null!=devices&&devices.size()>0){
            for (int i=0; i<devices.size(); i++){
                Device device = (Device) devices.get(i);
                device.setChecked(isChecked);
            }
        }
    }

    /**
     * Walks back from the row above deviceIndex to the first room row. Example: for rows [room A,
     * device, device, room B], deviceIndex 2 checks row 1, then row 0, and returns 0. Returns -1
     * when no room row comes before it.
     */
    private int getRoomIndex(int deviceIndex){
        List<Object> datas = mView.getDatas();
        for (int i=deviceIndex-1; i>=0; i--){
            Object data = datas.get(i);
            if (data instanceof HouseRoomList.HouseRoom){
                return i;
            }
        }
        return -1;
    }

    /**
     * Counts checked Device entries; a null list counts as 0 and entries of other types are
     * skipped.
     */
    private int getCheckCount(List<Object> objects){
        int result = 0;
        if (null==objects) return result;
        for (int i=0, size=objects.size(); i<size; i++){
            Object obj = objects.get(i);
            if (obj instanceof Device){
                Device device = (Device) obj;
                if (device.isChecked()){
                    result++;
                }
            }
        }
        return result;
    }

    /**
     * Scans only the room rows of the view's list and reads devices from each room's cached list,
     * so devices of collapsed rooms are included. A checked room adds its room id to
     * fullSelectRoomIds and none of its device ids. An unchecked room adds the iotIds of its
     * checked devices; one whose devices were never loaded adds nothing.
     */
    public ArrayList<String> getSelectDeviceIds(){
        java.util.List<Object> datas = mView.getDatas();
        if (null==fullSelectRoomIds){
            fullSelectRoomIds = new ArrayList<>();
        }else {
            fullSelectRoomIds.clear();
        }
        ArrayList<String> deviceIds = new ArrayList<>();
        for (int i=0,size=datas.size(); i<size; i++){
            Object obj = datas.get(i);
            if (obj instanceof HouseRoomList.HouseRoom){
                HouseRoomList.HouseRoom room = (HouseRoomList.HouseRoom) obj;
                if (room.isChecked()){
                    fullSelectRoomIds.add(room.getRoomId());
                }else {
                    List<Object> devices = room.getDevices();
                    if (null!=devices&&devices.size()>0){
                        for (int j=0; j<devices.size(); j++){
                            Object childObj = devices.get(j);
                            if (childObj instanceof Device){
                                Device device = (Device) childObj;
                                if (device.isChecked()){
                                    deviceIds.add(device.getIotId());
                                }
                            }
                        }
                    }
                }
            }
        }
        return deviceIds;
    }

    /**
     * Holds data only after getSelectDeviceIds has run; returns the same list object that call
     * refills.
     */
    public ArrayList<String> getFullSelectRoomIds() {
        return fullSelectRoomIds;
    }
}
