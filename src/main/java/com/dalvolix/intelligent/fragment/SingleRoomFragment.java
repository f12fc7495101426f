/*
 * Shows one room's devices in a pull-to-refresh grid, shows the readings of the room's
 * temperature-humidity and PM2.5 sensors, and opens a control screen for a tapped device. The room
 * arrives as a serialized fragment argument. Each refresh asks the cloud API for the room's device
 * list. For every device in that list it then sends one property request, and it sends one more
 * for each of the two sensors when that sensor is online. Readings and the finished list reach the
 * views as Messages to mHandler. A drop-down menu under the edit text offers adding devices,
 * adding scenes, room settings and sharing, and most of these require the selected house's role to
 * be 1.
 */
package com.dalvolix.intelligent.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.circuit_changer.OneSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.OutletActivity;
import com.dalvolix.intelligent.activity.circuit_changer.ThreeSwitchActivity;
import com.dalvolix.intelligent.activity.circuit_changer.TwoSwitchActivity;
import com.dalvolix.intelligent.activity.control.AirConditioningActivity;
import com.dalvolix.intelligent.activity.control.HeatingActivity;
import com.dalvolix.intelligent.activity.control.WindControlActivity;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.activity.device.GatewayDetailActivity;
import com.dalvolix.intelligent.activity.electric.ElectircMachineActivity;
import com.dalvolix.intelligent.activity.lock.LockActivity;
import com.dalvolix.intelligent.activity.sensor.MagneticActivity;
import com.dalvolix.intelligent.activity.sensor.PmSensorActivity;
import com.dalvolix.intelligent.activity.sensor.SensorActivity;
import com.dalvolix.intelligent.activity.sensor.TempHumiActivity;
import com.dalvolix.intelligent.adapter.CommonDevicesAdapter;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.RoomsDataUtil;
import com.dalvolix.intelligent.utils.SettingUtils;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.MyGridView;
import com.dalvolix.intelligent.view.VpSwipeRefreshLayout;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;
import demo.homelink.iot.demo.index.entitys.RoomBean;
import demo.homelink.iot.demo.index.utlis.IndexPopWindowUtlis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IoTCallback for its own room-list and sensor requests, as the grid's item-click
 * listener, and as the click listener for the edit text and every menu entry, so onClick and
 * onResponse dispatch on view id and request path.
 */
public class SingleRoomFragment extends BaseFragment implements IoTCallback, AdapterView.OnItemClickListener, View.OnClickListener {
    private final String TAG="SingleRoomFragment";
    private View view;
    private LinearLayout ll_content,ll_room_parent,ll_room_tem,ll_pm;
    private ImageView iv_single_bg;
    private MyGridView gv_devices;
    private CommonDevicesAdapter commonDevicesAdapter;
    /**
     * Panel device created for the temperature-humidity sensor on each refresh that finds it
     * online; it is replaced, not reused, by the next refresh.
     */
    private PanelDevice humidityDevice;
    private PanelDevice pm25Device;
    /**
     * Room this fragment shows, read from the "data" argument in onCreate. getEquimentList, every
     * refresh and the menu actions dereference it, so the fragment must be built through
     * newInstance.
     */
    private RoomsBean.DataBean dataBean;
    /**
     * Equipment list from getEquimentList; it stays null until that reply arrives and is only read
     * when opening room settings.
     */
    private List<EquipmentBean> equipmentBeans;
    private TextView tv_edit;
    private PopupWindow more_pop;
    /**
     * Selected house, read once per view creation. It is null when none is selected, and the menu
     * actions check for that.
     */
    private HouseBean checkHouse;
    private VpSwipeRefreshLayout refreshLayout;
    private TextView tv_temperature,tv_current_humidity,tv_pm25_value,tv_home2,tv_name;

    public static final int REQUEST_CODE_INIT_SCENE = 2;
    public static final int REQUEST_CODE_EDIT_SCENE = 1;
    /**
     * Device list the grid shows. Each room-list reply replaces it, and each per-device state
     * reply rebuilds it through RoomsDataUtil before message 3 hands it to the adapter.
     */
    private List<DeviceBean.DataBean> roomList = new ArrayList();
    /**
     * Temperature-humidity sensor found in the last room list by product key; the handler shows
     * its readings only while its status is 1.
     */
    private DeviceBean.DataBean humitureBean = null;
    /**
     * PM2.5 sensor found the same way; message 2 is displayed only while its status is 1.
     */
    private DeviceBean.DataBean PMBean = null;
    private boolean flag = false;

    /**
     * Creates the fragment for the given room.
     */
    public static SingleRoomFragment newInstance(RoomsBean.DataBean dataBean){
        SingleRoomFragment singleRoomFragment = new SingleRoomFragment();
        Bundle bundle=new Bundle();
        // Stored under "data", the key that onCreate and the wind-control branch of onItemClick
        // read back.
        bundle.putSerializable("data", dataBean);
        singleRoomFragment.setArguments(bundle);
        return singleRoomFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        // Without arguments dataBean stays null, and the getEquimentList call below would then
        // fail on it.
        if (getArguments() != null) {
            dataBean = (RoomsBean.DataBean) getArguments().getSerializable("data");
        }
        // Runs in onCreate, before any view exists; its reply only fills equipmentBeans, so no
        // view is needed yet.
        getEquimentList();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_single_room,container,false);
        initView();
        Log.e(TAG, "onCreateView");
        // Read here rather than per click, so a house chosen elsewhere is seen only when the view
        // is created again.
        checkHouse = HouseBean.getCheckHousBean(mContext);
        return view;
    }

    @Override
    protected void initView() {
        ll_content= (LinearLayout) view.findViewById(R.id.ll_content);
        ll_room_parent= (LinearLayout) view.findViewById(R.id.ll_room_parent);
        iv_single_bg= (ImageView) view.findViewById(R.id.iv_single_bg);
        gv_devices= (MyGridView) view.findViewById(R.id.gv_devices);
        tv_temperature= (TextView) view.findViewById(R.id.tv_temperature);
        tv_current_humidity= (TextView) view.findViewById(R.id.tv_current_humidity);
        ll_room_tem= (LinearLayout) view.findViewById(R.id.ll_room_tem);
        tv_pm25_value= (TextView) view.findViewById(R.id.tv_pm25_value);
        ll_pm= (LinearLayout) view.findViewById(R.id.ll_pm);
        tv_home2= (TextView) view.findViewById(R.id.tv_home2);
        tv_edit= (TextView) view.findViewById(R.id.tv_edit);
        tv_edit.setOnClickListener(this);
        commonDevicesAdapter = new CommonDevicesAdapter(mContext);
        gv_devices.setAdapter(commonDevicesAdapter);
        refreshLayout = (VpSwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        // A pull re-requests the room list. The spinner is already on, so getDevicesFromRoom
        // leaves it as it is.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getDevicesFromRoom(dataBean.getRoomId());
            }
        });
        gv_devices.setOnItemClickListener(this);
        ll_content.setFocusable(true);
        ll_content.setFocusableInTouchMode(true);
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // The receiver is registered each time the view is created and unregistered when the
        // view is destroyed.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(roomsBroadCastReciver,intentFilter);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(roomsBroadCastReciver);
    }
    @Override
    protected void loadData() {
        //Initialize the room background image
        Glide.with(mContext).load(dataBean.getRoomPicture()).into(iv_single_bg);
        getDevicesFromRoom(dataBean.getRoomId());
    }
    @Override
    protected void pauseData() {

    }
    @Override
    public void onResume() {
        super.onResume();
        getDevicesFromRoom(dataBean.getRoomId());
    }
    /**
     * Created when the fragment is constructed, so messages run on that thread's looper. The
     * network callbacks send Messages here instead of setting the readings and the list on the
     * views themselves.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Message 0 carries the formatted temperature. It is shown and saved through
                // SettingUtils under "CurrentTemperature" plus the sensor's iotId only while the
                // sensor is online; otherwise "--" is shown.
                case 0:
                    if (humitureBean != null && humitureBean.getStatus() == 1){
                        tv_temperature.setText(String.valueOf(msg.obj));
                        SettingUtils.set(mContext, "CurrentTemperature" +humitureBean.getIotId(), String.valueOf(msg.obj));
                    }else{
                        tv_temperature.setText("--");
                    }
                    break;
                // Message 1 is the same as message 0 for humidity, saved under "CurrentHumidity"
                // plus the iotId.
                case 1:
                    if (humitureBean != null && humitureBean.getStatus() == 1){
                        tv_current_humidity.setText(String.valueOf(msg.obj));
                        SettingUtils.set(mContext, "CurrentHumidity" +humitureBean.getIotId(), String.valueOf(msg.obj));
                    }else{
                        tv_current_humidity.setText("--");
                    }
                    break;
                // Message 2 carries either "--" or an Integer PM2.5 value. The value is saved
                // under "PM25" plus the iotId and also sets the air-quality label and its colour.
                case 2:
                    if (PMBean != null && PMBean.getStatus() == 1){
                        tv_pm25_value.setText(String.valueOf(msg.obj));
                        SettingUtils.set(mContext, "PM25" + PMBean.getIotId(), String.valueOf(msg.obj));

                        if(String.valueOf(msg.obj).equals("--")){
                            tv_pm25_value.setText("--");
                        }else{
                            int pm25=Integer.valueOf(String.valueOf(msg.obj));
                            // The bands have inclusive upper bounds. For example, 120 fails <=50
                            // and <=100 and lands in the third band with the orange background,
                            // while exactly 300 lands in the fifth band with purple. Any value
                            // above 300 uses brown.
                            if(pm25<=50){
                                tv_home2.setText("优");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_green);
                            }else if(pm25>50 && pm25<=100 ){
                                tv_home2.setText("良");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_blue);
                            }else if(pm25>100 && pm25<=150){
                                tv_home2.setText("轻度污染");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_orange);
                            }else if(pm25>150 && pm25<=200){
                                tv_home2.setText("中度污染");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_red);
                            }else if(pm25>200 && pm25<=300){
                                tv_home2.setText("重度污染");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_purple);
                            }else if(pm25>300){
                                tv_home2.setText("严重污染");
                                tv_home2.setBackgroundResource(R.drawable.bg_pm25_brown);
                            }
                        }

                    }else{
                        tv_pm25_value.setText("--");
                    }
                    break;
                // Message 3 stops the spinner and gives the adapter the latest roomList together
                // with the room. It is sent once per device state reply, so the grid is redrawn as
                // each reply arrives.
                case 3:
                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    commonDevicesAdapter.setDataList(roomList,dataBean);
                    ll_content.setFocusable(true);
                    ll_content.setFocusableInTouchMode(true);
                    break;
                // Message 4 is sent when the room has no temperature-humidity sensor, and it hides
                // the whole temperature row.
                case 4:
                    ll_room_tem.setVisibility(View.GONE);
                    break;
                // Message 5 is sent when the room has no PM2.5 sensor, and it hides the PM row.
                case 5:
                    ll_pm.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Starts a refresh, whose spinner is stopped by message 3, by a failed or empty reply, or by
     * onFailure. Because it touches refreshLayout, it may only run after initView has built the
     * view.
     */
    private void getDevicesFromRoom(String roomId){
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        flag = true;
        // Only the first page is requested, with up to 500 devices; a room holding more shows only
        // those 500.
        Map<String, Object> request = new HashMap<String, Object>();
        request.put("roomId", roomId);
        request.put("pageNo", 1);
        request.put("pageSize", 500);
        // With this fragment as the callback, the reply is handled by the
        // "/homelink/room/device/list" branch of onResponse.
        IotAPIClientManager.sendRequest(true, "/homelink/room/device/list", "1.0.0", request, this);
    }

    /**
     * Receives failures of the room-list request and of the two sensor requests. The toast appears
     * only while the spinner is on, which is the case for a room-list failure, so a failed sensor
     * request usually fails silently.
     */
    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
            LinkToast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        // Replies are told apart by request path, because the room list and the sensor readings
        // share this callback.
        if (ioTRequest.getPath().equals("/homelink/room/device/list")) {

            // A failed reply or one without data only stops the spinner. Gson may leave the device
            // list null, and that case is treated as empty.
            if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                return;
            }
            // The reply data is serialized to text and parsed into DeviceBean, whose getData holds
            // the room's devices.
            DeviceBean deviceBean = new Gson().fromJson(ioTResponse.getData().toString(), DeviceBean.class);
            roomList =deviceBean.getData();
            if (roomList != null && roomList.size() > 0) {

                // Each device gets a panel device and its own property request. getDevicesState
                // releases the panel device when its reply or failure arrives.
                for (int i = 0; i < roomList.size(); i++) {
                    DeviceBean.DataBean roomsBean = roomList.get(i);
                    PanelDevice panelDevice = new PanelDevice(roomsBean.getIotId());
                    panelDevice.init(mContext, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {

                        }
                    });
                    // isFirst is true, so each state reply rebuilds roomList from this list and
                    // sends message 3.
                    getDevicesState(panelDevice, roomsBean.getIotId(), i, true, roomList);
                }
            }else {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
            }

            // Picks out the sensors by product key. If a room holds two devices with the same key,
            // the later one in the list wins.
            for (int i=0;deviceBean.getData() != null && i<deviceBean.getData().size();i++){
                DeviceBean.DataBean bean=deviceBean.getData().get(i);
                if(bean.getProductKey().equals("b1QvchG9Oiz")){
                    humitureBean=bean;
                }
                if(bean.getProductKey().equals("b1KfbfOp3WX")){
                    PMBean=bean;
                }
            }
            // A humiture device that is offline sends "--" for humidity and temperature. A missing
            // humiture device hides the temperature row through message 4.
            if (humitureBean!=null){
               if (humitureBean.getStatus() == 1){
                   humidityDevice = new PanelDevice(humitureBean.getIotId());
                   humidityDevice.init(mContext, new IPanelCallback() {
                       @Override
                       public void onComplete(boolean b, Object o) {
                           String.valueOf(o);

                       }
                   });
                   Map<String, Object> requestTemperature = new HashMap<String, Object>();
                   requestTemperature.put("iotId", humitureBean.getIotId());
                   // This reply returns to onResponse with the path "/thing/properties/get" and is
                   // read in the else branch below.
                   IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", requestTemperature, this);
               }else {
                   Message msg1=new Message();
                   msg1.what=1;
                   msg1.obj="--";
                   mHandler.sendMessage(msg1);
                   Message msg2=new Message();
                   msg2.what=0;
                   msg2.obj="--";
                   mHandler.sendMessage(msg2);
               }
            }else{
                mHandler.sendEmptyMessage(4);
            }
            // The PM2.5 sensor follows the same three cases as the temperature-humidity one:
            // online requests a reading, offline shows "--", and absent hides its row.
            if (PMBean!=null){
                if (PMBean.getStatus() == 1){
                    pm25Device = new PanelDevice(PMBean.getIotId());
                    pm25Device.init(mContext, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            String.valueOf(o);

                        }
                    });
                    Map<String, Object> requestPm25 = new HashMap<String, Object>();
                    requestPm25.put("iotId", PMBean.getIotId());
                    // Sent with this fragment as the callback, so its reply is recognised below by
                    // the "PM25" key in its data.
                    IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", requestPm25, this);
                }else {
                    Message msg2=new Message();
                    msg2.what=2;
                    msg2.obj="--";
                    mHandler.sendMessage(msg2);
                }
            }else{
                mHandler.sendEmptyMessage(5);
            }

        }else if(ioTRequest.getPath().equals("/thing/properties/get")){

            // Only the two sensor requests come here, since the per-device state requests use
            // their own callback in getDevicesState. A refused reply leaves the previous reading
            // on screen.
            if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                return;
            }
            // Any reply whose raw text contains "PM25" is read as the PM sensor; every other reply
            // is read as temperature and humidity. If an expected key is missing, the
            // JSONException is printed and the reply is dropped.
            if(ioTResponse.getData().toString().contains("PM25")){
                Log.d("PM25",ioTResponse.getData().toString());
                try {
                    JSONObject jsonObject=new JSONObject(ioTResponse.getData().toString()).getJSONObject("PM25");
                    // getInt throws if the value is not a number that fits an int, and that case
                    // is caught below as well.
                    int pm25=jsonObject.getInt("value");
                    Message msg2=new Message();
                    msg2.what=2;
                    msg2.obj=pm25;
                    mHandler.sendMessage(msg2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                try {
                    JSONObject jsonObject=new JSONObject(ioTResponse.getData().toString());
                    // The value is cut to an int before it is widened back to double. For example,
                    // 23.7 becomes 23, then 23.0, and is shown as "23.0℃".
                    double temperature=(int)jsonObject.getJSONObject("CurrentTemperature").getDouble("value");

                    Message msg1=new Message();
                    msg1.what=0;
                    msg1.obj=temperature+"℃";
                    mHandler.sendMessage(msg1);

                    // Read only after the temperature message has been sent. A reply that lacks
                    // humidity therefore still updates the temperature. For example, 45.8 is shown
                    // as "45%".
                    double humidity= jsonObject.getJSONObject("CurrentHumidity").getDouble("value");
                    Message msg2=new Message();
                    msg2.what=1;
                    msg2.obj=(int)humidity+"%";
                    mHandler.sendMessage(msg2);
               }catch (JSONException e){
                    e.printStackTrace();
                }
            }

        }else if(ioTRequest.getPath().equals("/thing/property/timeline/get")){
            ioTResponse.getData().toString().contains("PM25");
        }

    }



    /**
     * Opens the screen that matches the tapped device's product key. The device is stored as JSON
     * through SettingUtils before the screen opens.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        Bundle bundle = new Bundle();
        // The item comes from the adapter at the tapped position; a null item opens nothing.
        DeviceBean.DataBean deviceBean = (DeviceBean.DataBean) gv_devices.getItemAtPosition(position);

        if (deviceBean != null) {

            String devicesBean = new Gson().toJson(deviceBean);
            SettingUtils.set(mContext, "devicesBean", devicesBean);
            Intent intent;

            // Every screen receives the device as the "device" extra and request code 1, and
            // onActivityResult reloads the room when such a screen returns data.
            switch (deviceBean.getProductKey()) {
                case "b1QvchG9Oiz":
                    intent = new Intent(getContext(), TempHumiActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b18NjdVajPj":
                    intent = new Intent(getContext(), LockActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b146fFrzmBD":
                    intent = new Intent(getContext(), LockActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a12Po3MKmru":
                    intent = new Intent(getContext(), HeatingActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a1mFhpxA0Rg":
                    intent = new Intent(getContext(), HeatingActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a1Zp2GlLuHA":
                    intent = new Intent(getContext(), AirConditioningActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a1dfmwtBwMM":
                    intent = new Intent(getContext(), AirConditioningActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a1gDaH9fPdF":
                    // This screen also gets room info taken from the fragment's argument, filled
                    // with the room's id and name, before the device is sent.
                    RoomsBean.DataBean roomData;
                    roomData = (RoomsBean.DataBean) getArguments().getSerializable("data");
                    DeviceBean.DataBean.RoomInfoBean roomInfoBean = new DeviceBean.DataBean.RoomInfoBean();
                    roomInfoBean.setHouseId(roomData.getRoomId());
                    roomInfoBean.setSpaceName(roomData.getRoomName());
                    deviceBean.setRoomInfo(roomInfoBean);

                    intent = new Intent(getContext(), WindControlActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1KfbfOp3WX":
                    intent = new Intent(getContext(), PmSensorActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1A2fiD5EMR":
                    intent = new Intent(getContext(), OneSwitchActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1LWj5QnPY6":
                    intent = new Intent(getContext(), TwoSwitchActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1hrb0WBdg3":
                    intent = new Intent(getContext(), ThreeSwitchActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b10VBsm6zDZ":
                    intent = new Intent(getContext(), GatewayDetailActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1yna91hZDc":
                    intent = new Intent(getContext(), OutletActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1rAGD548an":
                    intent = new Intent(getContext(), MagneticActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1QDLrWVyod":
                    intent = new Intent(getContext(), SensorActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1Ji3w5I9QL":
                    intent = new Intent(getContext(), SensorActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1RF03iD3N6":
                    intent = new Intent(getContext(), SensorActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1XaelAagzL":
                    intent = new Intent(getContext(), ElectircMachineActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1yOKVRXEvm":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1hWFUKEx5t":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1QMfbBS7Ac":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1jnQsdslSG":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1SvWvv1igb":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b1eFvC6jou0":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "b13ULwAuLMe":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                case "a1KEqVuU8MN":
                    intent = new Intent(getContext(), DeviceInfoActivity.class);
                    intent.putExtra("device", deviceBean);
                    startActivityForResult(intent, 1);
                    break;
                // A tap on this product key opens no screen.
                case "a1k5C9hrtVx":
                    break;
                default:
                    bundle.putString("iotId", deviceBean.getIotId());
                    Router.getInstance().toUrl(getActivity(), "link://router/" + deviceBean.getProductKey(), bundle);
                    break;
            }
        }


    }
    /**
     * Shows the room menu under the given view and dims the screen behind it to half.
     */
    private void moreBtn(View v) {
        // The popup is built and wired on the first call only and then reused, so its entry views
        // send clicks to onClick from then on.
        if (more_pop == null) {
            more_pop = IndexPopWindowUtlis.getAsDropDownPopWindow(
                    mContext, R.layout.pop_room,
                    true);

            View contentView = more_pop.getContentView();
            View addEquimentView = contentView.findViewById(R.id.pop_add_equipment);
            addEquimentView.setOnClickListener(this);
            View addSceneView = contentView.findViewById(R.id.pop_add_scene);
            addSceneView.setOnClickListener(this);


            View deleteView = contentView.findViewById(R.id.pop_room_setting);
            deleteView.setOnClickListener(this);

            View sharedView = contentView.findViewById(R.id.pop_share_room);
            sharedView.setOnClickListener(this);



            // The dismiss listener undoes the dimming, whether an entry was chosen or the user
            // tapped outside.
            more_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    IndexPopWindowUtlis.setBackgroundAlpha(1f, mContext);

                }
            });
        }
        // Shown at an offset of 20 pixels across and 30 down from the anchor.
        more_pop.showAsDropDown(v, 20, 30);
        IndexPopWindowUtlis.setBackgroundAlpha(0.5f, mContext);
    }


    /**
     * The menu entries exist only after moreBtn has built more_pop, so the dismiss calls in their
     * cases find it non-null.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.pop_add_equipment:
                more_pop.dismiss();
                //添加的房间绑定到当前选中的户型下面
                if (checkHouse != null) {
                    int role = checkHouse.getRole();
                    // Only role 1 may continue; other roles get a no-authority message. The
                    // bundle's type key is 1, and the add-room-name page reads it.
                    if (role != 1) {
                        ToastUtil.showShortMessage(mContext, R.string.page_index_main_add_room_no_authority);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("ADD_ROOM_TYPE_KEY", 1);

                        Router.getInstance().toUrl(mContext, "hls://com.aliyun.iot.homelink.demo/page/index/room/add_room_name_act", bundle);
                    }
                } else {
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_add_equipment);
                }

                break;
            case R.id.pop_add_scene:
                //添加场景

                more_pop.dismiss();
                if (checkHouse != null) {
                    int role = checkHouse.getRole();
                    if (role != 1) {
                        ToastUtil.showShortMessage(mContext, R.string.page_index_main_add_equipment_no_authority);
                    }else {
                        Bundle bundle = new Bundle();
                        bundle.putString("groupId", checkHouse.getHouseId());
                        if(dataBean.getRoomId() != null) {
                            bundle.putString("roomId", dataBean.getRoomId());
                        }
                        // Request code 25; roomId is put into the bundle only when the room has an
                        // id.
                        Router.getInstance().toUrlForResult(getActivity(),"page/categoryList", 25, bundle);
                    }
                } else {
                    ToastUtil.showShortMessage(mContext, R.string.page_index_main_no_house_add_equipment);
                }
                break;
            // Unlike the other entries, room settings need no role. The selected house is saved
            // first so that the settings page can read it.
            case R.id.pop_room_setting:
                if (checkHouse != null) {
                    HouseBean.saveCheckHouseBean(mContext, checkHouse);
                }
                more_pop.dismiss();
                RoomBean roomBean = new RoomBean();
                roomBean.setRoomId(dataBean.getRoomId());
                roomBean.setRoomName(dataBean.getRoomName());
                roomBean.setRoomOrder(dataBean.getRoomOrder());
                roomBean.setRoomPicture(dataBean.getRoomPicture());
                roomBean.setDeviceCount(String.valueOf(dataBean.getDeviceCount()));
                // The online count is always sent as "0".
                roomBean.setOneLineDeviceCount("0");
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("ROOM_BEAN_KEY", roomBean);
                // The equipment list is passed as fastjson text only once getEquimentList has
                // returned a non-empty list.
                if (equipmentBeans != null && equipmentBeans.size() > 0) {
                    bundle3.putString("ROOM_EQUIPMENT_LIST_KEY", JSON.toJSONString(equipmentBeans));
                }

                // Request code 1014; onActivityResult here acts only on code 1.
                Router.getInstance().toUrlForResult(getActivity(), "hls://com.aliyun.iot.homelink.demo/page/index/room/room_setting_act", 1014, bundle3);
                break;
            case R.id.pop_share_room:
                more_pop.dismiss();
                // Sharing needs both a selected house and role 1; otherwise a toast explains why
                // it was refused.
                if (checkHouse != null && checkHouse.getRole() == 1) {
                    Bundle bundleUrl = new Bundle();
                    bundleUrl.putString("groupId", checkHouse.getHouseId());
                    bundleUrl.putString("roomId", dataBean.getRoomId());
                    bundleUrl.putString("roomName", dataBean.getRoomName());
                    bundleUrl.putString("houseName", checkHouse.getHouseName());
                    Router.getInstance().toUrl(mContext, "hld://share", bundleUrl);
                } else {
                    Toast.makeText(mContext, this.getString(R.string.page_index_main_house_share_no_st), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_edit:
                moreBtn(view);
                break;
        }

    }

    /**
     * Registered in initView for the "HOUSE_DATA_STATE" action. It parses the "deviceData" extra
     * as JSON and reads its iotId, and a malformed payload is printed and ignored.
     */
    private BroadcastReceiver roomsBroadCastReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String deviceData=intent.getStringExtra("deviceData");
                // A null or empty extra is skipped before parsing.
                if(deviceData != null && !deviceData.equals("")){
                    try {
                        JSONObject json=new JSONObject(deviceData);
                        String iot_id=json.getString("iotId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Fetches the room's equipment on its own, also page 1 with up to 500 items, and keeps it only
     * to pass to room settings.
     */
    private void getEquimentList() {
        IndexApi.getInstance().roomDeviceList(dataBean.getRoomId(), 1, 500, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
            @Override
            public void onSussic(ResponseT<List<EquipmentBean>> equipmentBeans) {
                SingleRoomFragment.this.equipmentBeans = equipmentBeans.getData();
                // A reply without data is stored as an empty list, so a finished request can be
                // told apart from one that has not replied yet.
                if (SingleRoomFragment.this.equipmentBeans == null) {
                    SingleRoomFragment.this.equipmentBeans = new ArrayList<EquipmentBean>();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });

    }
    /**
     * Reloads only for request code 1 and only when a result Intent came back; the result code is
     * not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (data != null) {
                getDevicesFromRoom(dataBean.getRoomId());
            }
        }
    }
    /**
     * Requests the properties of one device and writes the raw reply into the list at pos. When
     * isFirst is true, every reply or failure republishes the list through message 3. The list and
     * index belong to one room-list reply, so the caller must pass the same list it indexed.
     */
    private void getDevicesState(final PanelDevice devices, String deviceIto, final int pos, final boolean isFirst,
                                  final List<DeviceBean.DataBean> list) {
        if (devices != null) {

            Map<String, Object> request = new HashMap<String, Object>();
            request.put("iotId", deviceIto);
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", request, new IoTCallback() {
                @Override
                public void onFailure(IoTRequest ioTRequest, Exception e) {
                    // The panel device is released in both the failure and the response path, so
                    // each one created in onResponse lives for a single request.
                    devices.uninit();
                    // A failed state request still hands the list on and stops the spinner.
                    if (isFirst) {
                        roomList = RoomsDataUtil.getRoomData(list);
                        mHandler.sendEmptyMessage(3);
                    }
                }

                @Override
                public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                    devices.uninit();
                    if (ioTResponse.getCode() != 200) {
                        // The toast is posted to mHandler rather than shown directly from the
                        // callback.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The reply is matched to its device by index into the list it was asked
                        // for, which a newer room request (it replaces roomList) leaves as it is.
                        DeviceBean.DataBean bean = list.get(pos);
                        // The raw property text is stored as the device's value, which the list
                        // built from it carries to the grid.
                        bean.setValue(ioTResponse.getData().toString());
                        list.set(pos, bean);

                    }
                    // The list is handed to the adapter on each reply of the first pass, refused
                    // ones too, so every fetched state is shown whatever order the replies come in
                    // and the spinner stops.
                    if (isFirst) {
                        roomList = RoomsDataUtil.getRoomData(list);
                        mHandler.sendEmptyMessage(3);
                    }
                }
            });

        } else {
            // A null panel device shows a short error toast and sends no request, so the grid is
            // not updated for it.
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }
}
