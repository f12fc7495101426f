/*
 * Shows the local home page for one gateway and lets the user sync device names from the cloud to
 * it. Pull-to-refresh sends a device-list command to the gateway. The reply arrives later as an
 * EventMessage, which rebuilds the device grid from GatewayListModel. Tapping a device opens a
 * detail screen chosen from the device id prefix, its profile and its first unit's device type.
 * The sync button fetches the house's cloud devices and keeps those with listed product keys as a
 * queue. It sends one rename command at a time, and each MODIFY_DEVICENAME_CALLBACK event pops the
 * head and sends the next.
 */
package com.dalvolix.intelligent.local.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.local.AddDeviceActivity;
import com.dalvolix.intelligent.local.DeviceInfoActivity;
import com.dalvolix.intelligent.local.LockActivity;
import com.dalvolix.intelligent.local.MagneticActivity;
import com.dalvolix.intelligent.local.MotorActivity;
import com.dalvolix.intelligent.local.OneSwitchActivity;
import com.dalvolix.intelligent.local.OutletActivity;
import com.dalvolix.intelligent.local.SensorActivity;
import com.dalvolix.intelligent.local.SingleCurtainActivity;
import com.dalvolix.intelligent.local.ThreeSwitchesActivity;
import com.dalvolix.intelligent.local.TwoSwitchActivity;
import com.dalvolix.intelligent.local.adapter.CommonDevicesAdapter;
import com.dalvolix.intelligent.local.adapter.CommonScenesAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.LoadingDialog;
import com.dalvolix.intelligent.view.TwoButtonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;
import demo.homelink.iot.demo.index.entitys.HouseBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地版首页.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener{
    //房屋bean
    HouseBean checkHouse;


    private LinearLayout ll_scene;

    private SmartRefreshLayout swipe_refresh;

    /**
     * Key for the gateway in the fragment arguments and in every Bundle passed to the activities
     * opened from here; the device goes under "device".
     */
    public static final String GATEWAY = "gateway";

    private GridView gv_for_common_devices;
    private GridView gv_for_common_scenes;
    private Context mContext;
    private View view;

    /**
     * Read from the arguments in onCreate; its ZigBee MAC addresses every command sent and is the
     * key for looking up the refreshed device list.
     */
    private Gateway gateway;
    private List<Device> myDeviceList;
    /**
     * Replaced by a new list on each REFRESH_DEVICE event, so the adapter never receives a list
     * that is later changed here.
     */
    private List<Device> deviceList;
    private CommonDevicesAdapter commonDevicesAdapter;
    private CommonScenesAdapter commonScenesAdapter;
    private TwoButtonDialog twoButtonDialog;
    /**
     * Loading dialog for the name sync; created in showFindGatewayDialog and dismissed when the
     * queue empties, the fetch returns no data, nothing matches or no house id is known.
     */
    private LoadingDialog dialog;
    //设备信息
    private EquipmentBean equipmentBean;
    //需要同步名称的设备列表
    private List<EquipmentBean> equipmentBeans = new ArrayList<>();
    /**
     * 刷新设备列表
     */
    public static final int REFRESH_DEVICE = 10;
    /**
     * 设置设备名
     */
    public static final int MODIFY_DEVICENAME_CALLBACK = 11;

    /**
     * EventBus delivers this on the main thread, so views and adapters can be touched directly.
     * Messages whose event type is not this class's name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage msg) {
        if (msg.getEventType().equals(HomePageFragment.class.getName())) {
            int messageType = msg.getMessageType();
            switch (messageType) {
            case REFRESH_DEVICE:
                // Rebuilds the grid from the gateway model, which must already hold the new list
                // when this event arrives.
                deviceList = new ArrayList<>();
                Gateway gatewayInfo = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac());
                // Stops the pull-to-refresh animation started by autoRefresh or a user pull, which
                // triggered the request that led to this event.
                swipe_refresh.finishRefresh();
                List<Device> devList = gatewayInfo.getDeviceList();
                for (int i = 0; i < devList.size(); i++) {
                    Device device = devList.get(i);
                    // Devices whose id starts with "06" are left out of the grid; all others keep
                    // the order of the gateway's list.
                    if (!device.getId().startsWith("06")) {
                        deviceList.add(device);
                    }
                }
                // Clearing first means the grid shows only the devices from this refresh, not old
                // ones plus new ones.
                commonDevicesAdapter.clear();
                commonDevicesAdapter.setDataList(deviceList);
                break;
            // Each acknowledgement removes the head of the queue. For example, with 3 devices
            // queued, the first and second acks leave 2 and then 1 and send the next name; the
            // third leaves 0 and closes the loading dialog. An ack that arrives while the queue is
            // empty changes nothing.
            case MODIFY_DEVICENAME_CALLBACK:
                if (equipmentBeans.size() > 0) {
                    equipmentBeans.remove(0);
                    if (equipmentBeans.size() == 0) {
                        dialog.dismiss();
                    }
                    Log.i("strategy++", "添加设备名：" + equipmentBeans.toString());
                    if (equipmentBeans.size() > 0) {
                        modifyDeviceName();
                    }
                }
                break;
            }

        }
    }

    /**
     * The gateway is serialized into the arguments so it survives fragment recreation; onCreate
     * reads it back under the same key.
     */
    public static HomePageFragment newInstance(Gateway gateway) {
        HomePageFragment homePageFragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putSerializable(GATEWAY, gateway);
        homePageFragment.setArguments(args);
        return homePageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取约束的参数信息
        if (getArguments() != null) {
            gateway = (Gateway) getArguments().getSerializable(GATEWAY);
        }

        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, even while its view is gone.
        Messenger.register(this);
    }

    @Override
    public void onStart() {
        // The checked house is read again on every start, so a house chosen elsewhere is used when
        // the user comes back; the sync button depends on its id.
        super.onStart();

        //房屋信息获取
        checkHouse = HouseBean.getCheckHousBean(mContext);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Set before initView because the adapters and the dialogs created later take this
        // context.
        mContext = getActivity();
        view = inflater.inflate(R.layout.fragment_homepage_local, container, false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        ll_scene = (LinearLayout) view.findViewById(R.id.ll_scene);
        view.findViewById(R.id.iv_head_img).setOnClickListener(this);
        view.findViewById(R.id.tv_homepage_edit).setOnClickListener(this);

        view.findViewById(R.id.bn_query_local_sence).setOnClickListener(this);
        gv_for_common_devices = (GridView) view.findViewById(R.id.gv_for_common_devices);
        commonDevicesAdapter = new CommonDevicesAdapter(mContext);
        gv_for_common_devices.setAdapter(commonDevicesAdapter);

        swipe_refresh = (SmartRefreshLayout) view.findViewById(R.id.swipe_refresh);

        // Only pull-to-refresh is used; the grid has no paging.
        swipe_refresh.setEnableLoadmore(false);
        swipe_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                update();
            }
        });
        // Starts a refresh as soon as the view is built, which calls update() through the listener
        // above, so the list is requested on every view creation.
        swipe_refresh.autoRefresh();

        gv_for_common_scenes = (GridView) view.findViewById(R.id.gv_for_common_scenes);
        commonScenesAdapter = new CommonScenesAdapter(mContext);
        gv_for_common_scenes.setAdapter(commonScenesAdapter);

        // 设备点击监听.
        gv_for_common_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the Device that the adapter holds at the tapped position.
                Device foundDevice = (Device) gv_for_common_devices.getItemAtPosition(position);
                if (foundDevice != null) {
                    // Only ids starting with "01" are routed by type; every other id opens the
                    // generic device info page.
                    if (foundDevice.getId().startsWith("01")) {
                        int profileId = foundDevice.getProfileId();
                        // 0x0104: ZigBee Home Automation
                        if (profileId == 260) {
                            // Only the first unit's device id is used, even for multi-unit devices
                            // such as switch panels.
                            Iterator it = foundDevice.getUnits().iterator();
                            //TODO 用一个unit来判断，不知道对不对？
                            int deviceTypeId = -1;
                            if (it.hasNext()) {
                                AbsDevice unit = (AbsDevice) it.next();
                                deviceTypeId = unit.getDeviceId();        //获取deviceTypeId
                            }
                            // A device with no units opens the generic page.
                            if (deviceTypeId == -1) {
                                unknowDevice(foundDevice);
                                return;
                            }
                            Bundle mBundle;
                            switch (deviceTypeId) {
                            case 0:
                            {   //开关，按路数选择面板
                                mBundle = new Bundle();
                                mBundle.putSerializable(GATEWAY, gateway);
                                mBundle.putSerializable("device", foundDevice);
                                // The unit count picks the switch panel: 3 gives the three-way
                                // page, 2 the two-way and 1 the single. Any other count opens
                                // nothing.
                                if(foundDevice.getUnits().size() == 3){
                                    startMyActivity(ThreeSwitchesActivity.class, mBundle);
                                }else if (foundDevice.getUnits().size() == 2){
                                    startMyActivity(TwoSwitchActivity.class, mBundle);
                                }else if (foundDevice.getUnits().size() == 1){
                                    startMyActivity(OneSwitchActivity.class, mBundle);
                                }
                            }
                            break;
                            case 4:
                            // Both type ids 4 and 2096 share this branch; the device's type string
                            // resource then separates the single curtain from the rest.
                            case 2096:
                            {
                                mBundle = new Bundle();
                                mBundle.putSerializable(GATEWAY, gateway);
                                mBundle.putSerializable("device", foundDevice);
                                // The single curtain panel has its own page.
                                if (foundDevice.getDevTypeResId() == R.string.str_single_curtain) {
                                    startMyActivity(SingleCurtainActivity.class, mBundle);
                                } else {
                                    startMyActivity(DeviceInfoActivity.class, mBundle);
                                }
                            }
                            break;
                            case 10:
                                //门锁
                            {
                                mBundle = new Bundle();
                                mBundle.putSerializable(GATEWAY, gateway);
                                mBundle.putSerializable("device", foundDevice);
                                startMyActivity(LockActivity.class, mBundle);
                            }
                            break;
                            case 81: // 0x0051
                            {
                                mBundle = new Bundle();
                                mBundle.putSerializable(GATEWAY, gateway);
                                mBundle.putSerializable("device", foundDevice);
                                startMyActivity(OutletActivity.class, mBundle);
                            }
                            break;
                            case 514: // 0x0202
                            {
                                mBundle = new Bundle();
                                mBundle.putSerializable(GATEWAY, gateway);
                                mBundle.putSerializable("device", foundDevice);
                                startMyActivity(MotorActivity.class, mBundle);
                            }
                            break;
                            case 1026: // 0x0402
                            {
                                // Uses unit 0 directly. Only IntruderAlarm units are routed; any
                                // other unit type opens nothing.
                                AbsDevice absDevice = foundDevice.getUnit(0);
                                if (absDevice instanceof IntruderAlarm) {
                                    // A unit with exactly this location description is treated as
                                    // unknown and gets the generic page instead of a sensor page.
                                    if ("a1Lj4KL0h44".equals(absDevice.getLocationDescription())) {
                                        unknowDevice(foundDevice);
                                    } else {
                                        int intZoneType = ((IntruderAlarm) absDevice).getZonetype();
                                        // The six zone types listed first open the sensor page and
                                        // the contact switch opens the magnetic page. Any other
                                        // zone type opens nothing.
                                        switch (intZoneType) {
                                        default:
                                            break;
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_FIRE_SENSOR:
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_WATER_SENSOR:
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_GAS_SENSOR:
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_KEY_FOB:
                                        {
                                            mBundle = new Bundle();
                                            mBundle.putSerializable(GATEWAY, gateway);
                                            mBundle.putSerializable("device", foundDevice);
                                            startMyActivity(SensorActivity.class, mBundle);
                                        }
                                        break;

                                        case IntruderAlarm.SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                                        {
                                            mBundle = new Bundle();
                                            mBundle.putSerializable(GATEWAY, gateway);
                                            mBundle.putSerializable("device", foundDevice);
                                            startMyActivity(MagneticActivity.class, mBundle);
                                        }
                                        break;
                                        }
                                    }
                                }
                            }
                            break;
                            // Any device type id not matched above opens the generic device info
                            // page.
                            default: {
                                unknowDevice(foundDevice);
                            }
                            }
                        }
                    } else {
                        unknowDevice(foundDevice);
                    }
                }
            }
        });
    }

    /**
     * Fallback used for unrouted devices: opens DeviceInfoActivity with the same gateway and
     * device keys as the typed pages.
     */
    private void unknowDevice(Device device) {
        Bundle mBundle = new Bundle();
        mBundle.putSerializable(GATEWAY, gateway);
        mBundle.putSerializable("device", device);
        startMyActivity(DeviceInfoActivity.class, mBundle);
    }

    /**
     * 更新设备信息到homePage上.
     */
    private void update() {
        // Only sends the request. The answer comes back asynchronously as a REFRESH_DEVICE event,
        // which also ends the refresh animation.
        Messenger.sendRemoteMessage(CommandProducer.deviceList(),
                gateway.getZigbeeMac());
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void pauseData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events reach a destroyed fragment.
        Messenger.unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bn_query_local_sence:
                // A new confirmation dialog is built on each tap; the field keeps the latest one
                // so its listeners can dismiss it.
                twoButtonDialog = new TwoButtonDialog(mContext);
                twoButtonDialog.setTitle(R.string.str_syncsence);
                twoButtonDialog.setContent("确认同步云端设备到本地，同步时间较长，请确认等待");
                twoButtonDialog.setCancleListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        twoButtonDialog.dismiss();
                    }
                });
                twoButtonDialog.setSureListerner(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        twoButtonDialog.dismiss();
                        // The loading dialog must exist before the request starts, because every
                        // later path, including the failure branch below, dismisses it through the
                        // field.
                        showFindGatewayDialog();
                        // Needs the house read in onStart. Without a house id, the loading dialog
                        // closes at once and a toast reports the failure.
                        if (checkHouse != null && checkHouse.getHouseId() != null) {
                            //获取房屋设备并同步设备名
                            requestalideviceName(checkHouse.getHouseId());
                        } else {
                            dialog.dismiss();
                            ToastUtil.showShortMessage(mContext, "获取房屋id失败");
                        }


                    }
                });
                twoButtonDialog.show();
                break;
            // Tapping the head image does nothing.
            case R.id.iv_head_img:
                break;
            case R.id.tv_homepage_edit:
                // The add-device page gets only the gateway, no device.
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(GATEWAY, gateway);
                startMyActivity(AddDeviceActivity.class, mBundle);
                break;
            default:
                break;
        }
    }



    /**
     * 显示同步等待dialog
     */
    private void showFindGatewayDialog() {
        // The dialog cannot be closed by back or by touching outside; only its negative button
        // closes it. Closing it does not clear the queue, so acks still drive the remaining
        // renames.
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.WAVE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContent("正在同步云端场景中，时间会较长请耐心等待");
        dialog.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();

    }

    private void requestalideviceName(final String houseIds) {
        // The cloud request is started from a new thread; the callback methods below handle the
        // result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IndexApi.getInstance().
                        houseDeviceList(houseIds, "DEVICE", 1, 100, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                            @Override
                            public void onSussic(ResponseT<List<EquipmentBean>> response) {
                                List<EquipmentBean> equipmentBeans_final = response.getData();
                                // A response with null data is handled exactly like the no-data
                                // callback.
                                if (equipmentBeans_final == null) {
                                    onNoData();
                                    return;
                                }
                                Log.i("requestAllDevice --》", equipmentBeans_final.toString());
                                //筛选需要同步名称的设备
                                for (int i = 0; i < equipmentBeans_final.size(); i++) {
                                    equipmentBean = equipmentBeans_final.get(i);
                                    String productKey = equipmentBean.getProductKey();
                                    if ("b1yOKVRXEvm".equals(productKey) || "b1hWFUKEx5t".equals(productKey)
                                            || "b1QMfbBS7Ac".equals(productKey) || "b1A2fiD5EMR".equals(productKey)
                                            || "b1LWj5QnPY6".equals(productKey) || "b1hrb0WBdg3".equals(productKey)
                                            || "b1yna91hZDc".equals(productKey) || "b1XaelAagzL".equals(productKey)) {
                                        equipmentBeans.add(equipmentBean);
                                    }
                                }
                                Log.i("requestAllDevice", equipmentBeans.toString());
                                // When no device matches, the loading dialog closes and no command
                                // is sent.
                                if (equipmentBeans.size() == 0) {
                                    dialog.dismiss();
                                    return;
                                }
                                // Sends only the first queued name; the rest follow one by one as
                                // each acknowledgement arrives in onEventMainThread.
                                modifyDeviceName();
                            }

                            @Override
                            public void onNoData() {
                                super.onNoData();
                                ToastUtil.showShortMessage(mContext, "获取房屋设备失败");
                                dialog.dismiss();
                                // Replaces the queue with an empty list, so acks that arrive later
                                // find nothing to remove or send.
                                equipmentBeans = new ArrayList<>();
                            }

                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }
                        });
            }
        }).start();
    }

    //将列表第一个设备的云端名称同步到本地网关
    private void modifyDeviceName() {
        // With an empty or null queue there is nothing to send, which lets callers invoke this
        // without checking.
        if (equipmentBeans == null || equipmentBeans.size() == 0) {
            return;
        }
        ShuncomLogger.i("SHUNCOM_TAG", "需要同步的设备 详情： " + equipmentBeans.toString()+ "   size： " +equipmentBeans.size());
        // Reads the head without removing it; only the MODIFY_DEVICENAME_CALLBACK handler removes
        // it, so the same head is used until its ack arrives.
        EquipmentBean equipmentBean_new = equipmentBeans.get(0);
        if (equipmentBean_new != null ) {
            // The user's nickname is preferred and the product name is the fallback, so a device
            // without a nickname gets its product name.
            String name = equipmentBean_new.getNickName();
            if (name == null) {
                name = equipmentBean_new.getProductName();
            }

            ShuncomLogger.i("SHUNCOM_TAG", "NEW-NAME: " +name);

            try {
                // The local device id is built by prefixing "0101" to the cloud deviceName. Any
                // exception thrown while building or sending the command is printed and not
                // rethrown, so it never reaches the caller.
                Messenger.sendRemoteMessage(
                        CommandProducer.setAllDevPickup("0101" + equipmentBean_new.getDeviceName(), name, "$#$#"),
                        gateway.getZigbeeMac());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
