/*
 * Shows the devices of one gateway in a grid with pull-to-refresh, and opens a device-specific
 * activity when a cell is tapped. The gateway arrives in the argument bundle built by newInstance
 * and is read back in onCreate. The fragment registers with Messenger in onCreate and unregisters
 * in onDestroy. Pulling down, or the automatic refresh when the view is built, sends a device-list
 * command to the gateway's ZigBee MAC; a later GET_DEVICE EventMessage stops the spinner and
 * reloads the grid from GatewayListModel. Taps are routed by id prefix, profile id, the first
 * unit's device id and, for some alarms, the zone type.
 */
package com.dalvolix.intelligent.local.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseFragment;
import com.dalvolix.intelligent.local.DeviceInfoActivity;
import com.dalvolix.intelligent.local.LockActivity;
import com.dalvolix.intelligent.local.MagneticActivity;
import com.dalvolix.intelligent.local.MotorActivity;
import com.dalvolix.intelligent.local.OneSwitchActivity;
import com.dalvolix.intelligent.local.OutletActivity;
import com.dalvolix.intelligent.local.SensorActivity;
import com.dalvolix.intelligent.local.ThreeSwitchesActivity;
import com.dalvolix.intelligent.local.TwoSwitchActivity;
import com.dalvolix.intelligent.local.adapter.CommonDevicesAdapter;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.EnvironmentDetector;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间设备列表
 */
public class RoomFragment extends BaseFragment {

    /**
     * Root inflated in onCreateView; initView looks up every child view through it, so it must be
     * set before initView runs.
     */
    private View view;
    /**
     * Message-type code compared against EventMessage.getMessageType(); public so senders can
     * address the device-list branch.
     */
    public static final int GET_DEVICE = 11;
    /**
     * Message-type code for a single reported device; handled in the REFRESH_DEVICE branch.
     */
    public static final int REFRESH_DEVICE = 10;
    private TextView tv_current_humidity,tv_temperature;
    private TextView tv_pm25_value;
    private GridView gv_for_common_devices;
    private CommonDevicesAdapter commonDevicesAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Read from the arguments in onCreate; its ZigBee MAC is both the target of the refresh
     * command and the key for the GatewayListModel lookup.
     */
    private Gateway gateway;

    @Override
    protected void loadData() {

    }

    @Override
    protected void pauseData() {

    }

    /**
     * ThreadMode.MAIN makes EventBus deliver this on the main thread, so the handler can touch
     * views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage){
        // Only messages whose event type equals this class's fully qualified name are handled;
        // events meant for other receivers fall through untouched.
        if (eventMessage.getEventType().equals(RoomFragment.class.getName())){
            switch (eventMessage.getMessageType()){
                case REFRESH_DEVICE://更新环境数据
                    AbsDevice reported = (AbsDevice)eventMessage.getEventData();
                    // Reports from any other AbsDevice subclass skip this block and reach the
                    // break without effect.
                    if (reported instanceof EnvironmentDetector){
                        EnvironmentDetector detector = (EnvironmentDetector)reported;
                        DecimalFormat decimalFormat;
                        // A reading of -1 skips the humidity branch; the same check guards
                        // temperature below.
                        if (detector.getMhumi() != -1) {
                            detector.getMhumi();
                            decimalFormat = new DecimalFormat("#.##");
                        }
                        if (detector.getMtemp() != -1) {
                            detector.getMtemp();
                            decimalFormat = new DecimalFormat("#.##");
                        }
                            detector.getPmtwo();


                        setDate();
                    }

                    break;
                case GET_DEVICE://点击刷新按钮获取设备列表
                    // Ends the pull-to-refresh animation started by the listener or autoRefresh;
                    // the spinner stays until this branch runs.
                    refreshLayout.finishRefresh();
                    // The adapter is emptied before the new list is set, so devices no longer
                    // reported by the gateway disappear from the grid.
                    commonDevicesAdapter.clear();
                    // Grid cells come from getDeviceList, while the environment scan below walks
                    // getDeviceUnitList, the per-unit list of the same gateway.
                    commonDevicesAdapter.setDataList(GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceList());
                    List<AbsDevice> deviceList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
                    for (AbsDevice unit : deviceList) {
                        if (unit instanceof EnvironmentDetector) {
                            EnvironmentDetector detector = (EnvironmentDetector) unit;
                            // Detectors are told apart by location description: the first tag
                            // selects the humidity and temperature readings, the second selects
                            // PM2.5, and any other tag is ignored.
                            if ("b1QvchG90iz".equals(detector.getLocationDescription())) {
                                DecimalFormat decimalFormat;
                                if (detector.getMhumi() != -1) {
                                    detector.getMhumi();
                                    decimalFormat = new DecimalFormat("#.##");
                                }
                                if (detector.getMtemp() != -1) {
                                    detector.getMtemp();
                                    decimalFormat = new DecimalFormat("#.##");
                                }
                            } else if ("b1KfbfOp3WX".equals(detector.getLocationDescription())) {
                                detector.getPmtwo();
                            }
                        }
                    }
                    setDate();
                    break;
                default:break;

            }
        }
    }

    /**
     * Preferred way to create the fragment: the gateway is stored under the key "gateway", the
     * same key onCreate reads back.
     */
    public static RoomFragment newInstance(Gateway gateway) {
        RoomFragment roomFragment = new RoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway",gateway);
        roomFragment.setArguments(bundle);
        return roomFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments gateway stays null; the refresh listener and the GET_DEVICE branch
        // both read its ZigBee MAC, so create the fragment through newInstance.
        if (getArguments() != null){
            gateway = (Gateway) getArguments().getSerializable("gateway");
        }
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime, including while its view is being rebuilt.
        Messenger.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_room_local, container, false);
        // Runs after view is assigned, since initView resolves every widget through it.
        initView();
        return view;
    }

    @Override
    protected void initView() {
        gv_for_common_devices = (GridView) view.findViewById(R.id.gv_for_common_devices);
        commonDevicesAdapter = new CommonDevicesAdapter(mContext);
        gv_for_common_devices.setAdapter(commonDevicesAdapter);

        //绑定
        tv_current_humidity = view.findViewById(R.id.tv_current_humidity);
        tv_temperature = view.findViewById(R.id.tv_temperature);
        tv_pm25_value = view.findViewById(R.id.tv_pm25_value);


        refreshLayout = view.findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; load-more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Asks the gateway for its device list; the grid is not touched here and only
                // changes when the GET_DEVICE event arrives.
                Messenger.sendRemoteMessage(CommandProducer.deviceList(),gateway.getZigbeeMac());
            }
        });
        // Triggers the refresh listener once as soon as the view is built, so the list loads
        // without the user pulling.
        refreshLayout.autoRefresh();
        gv_for_common_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int deviceId;
                // The adapter item at the tapped position is cast to Device; a null item ends the
                // tap with nothing opened.
                Device d = (Device) gv_for_common_devices.getItemAtPosition(position);
                if (d == null) {
                    return;
                }

                // Ids starting with "01" are dispatched by profile and unit type; every other id
                // opens the generic DeviceInfoActivity through unknowDevice.
                if (d.getId().startsWith("01")) {
                    // Only profile 0x0104 is dispatched further; any other profile with an "01" id
                    // opens nothing.
                    switch (d.getProfileId()) {
                        case 0X0104://智能照明
                            // 取第一个单元的设备类型,没有单元时为 -1
                            switch (deviceId = d.getUnits().iterator().hasNext() ? d.getUnits().iterator().next().getDeviceId() : -1) {
                                // Device id 4 opens DeviceInfoActivity, the same screen as
                                // unknowDevice. A device with no units gets -1 from the lookup
                                // above and also ends in unknowDevice through the default case.
                                case 4:
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("gateway",gateway);
                                    bundle.putSerializable("device", d);
                                    startMyActivity(DeviceInfoActivity.class,bundle);
                                    break;
                                case 0://自定义智能开关
                                    bundle = new Bundle();
                                    bundle.putSerializable("gateway",gateway);
                                    bundle.putSerializable("device", d);
                                    // The unit count picks the switch screen: 3, 2 or 1 units open
                                    // the three-, two- or one-switch activity; any other count
                                    // opens nothing.
                                    if (d.getUnits().size()==3){
                                        startMyActivity(ThreeSwitchesActivity.class,bundle);
                                    }else if (d.getUnits().size()==2){
                                        startMyActivity(TwoSwitchActivity.class,bundle);
                                    }else if (d.getUnits().size()==1){
                                        startMyActivity(OneSwitchActivity.class,bundle);
                                    }
                                    break;
                                case 10://门禁系统
                                    bundle = new Bundle();
                                    bundle.putSerializable("gateway",gateway);
                                    bundle.putSerializable("device", d);
                                    startMyActivity(LockActivity.class,bundle);
                                    break;
                                case 81://智能插座--多功能插座
                                    bundle = new Bundle();
                                    bundle.putSerializable("gateway",gateway);
                                    bundle.putSerializable("device", d);
                                    startMyActivity(OutletActivity.class,bundle);
                                    break;
                                case 514://智能窗帘
                                    bundle = new Bundle();
                                    bundle.putSerializable("gateway",gateway);
                                    bundle.putSerializable("device", d);
                                    startMyActivity(MotorActivity.class,bundle);
                                    break;
                                case 1026://环境监测设备--(带报警功能,,,,可燃气体,烟雾传感器)探测和网络当作一个设备
                                    // Only the first unit is inspected; if it is not an
                                    // IntruderAlarm, the tap opens nothing.
                                    AbsDevice unit = d.getUnit(0);
                                    if (unit instanceof IntruderAlarm) {
                                        // Zone types 40 and 277, plus the gas, personal-emergency,
                                        // water and motion types, all open SensorActivity; the
                                        // contact-switch type opens MagneticActivity; any other
                                        // zone type opens nothing.
                                        switch (((IntruderAlarm) unit).getZonetype()) {
                                            case 40://门磁--门磁监测器---带振动监测,,,门窗监测--门窗监测器(带震动监测)
                                            case 277://门磁--门窗监测传感器(带震动)当成环境监测设备
                                                //统计设备没有
                                                //环境监测设备
                                                bundle = new Bundle();
                                                bundle.putSerializable("gateway",gateway);
                                                bundle.putSerializable("device", d);
                                                startMyActivity(SensorActivity.class,bundle);
                                                break;
                                            case IntruderAlarm.SS_IAS_ZONE_TYPE_GAS_SENSOR:
                                            case IntruderAlarm.SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                                                //统计设备没有
                                                // 环境监测设备
                                                bundle = new Bundle();
                                                bundle.putSerializable("gateway",gateway);
                                                bundle.putSerializable("device", d);
                                                startMyActivity(SensorActivity.class,bundle);
                                                break;
                                            case IntruderAlarm.SS_IAS_ZONE_TYPE_WATER_SENSOR:
                                                //统计设备没有
                                                // 环境监测设备
                                                bundle = new Bundle();
                                                bundle.putSerializable("gateway",gateway);
                                                bundle.putSerializable("device", d);
                                                startMyActivity(SensorActivity.class,bundle);
                                                break;
                                            case IntruderAlarm.SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                                                //统计设备没有
                                                // 环境检测设备
                                                bundle = new Bundle();
                                                bundle.putSerializable("gateway",gateway);
                                                bundle.putSerializable("device", d);
                                                startMyActivity(SensorActivity.class,bundle);
                                                break;
                                            case IntruderAlarm.SS_IAS_ZONE_TYPE_CONTACT_SWITCH://环境监测设备--门磁(已开启)
                                                bundle = new Bundle();
                                                bundle.putSerializable("gateway",gateway);
                                                bundle.putSerializable("device", d);
                                                startMyActivity(MagneticActivity.class,bundle);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    break;
                                case 2096://智能涂鸦网关
                                    bundle = new Bundle();
                                    bundle.putSerializable("gateway", gateway);
                                    bundle.putSerializable("device", d);
                                    startMyActivity(DeviceInfoActivity.class, bundle);
                                    break;
                                // Any unlisted first-unit device id under this profile opens the
                                // generic info screen.
                                default:
                                    unknowDevice(d);
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    unknowDevice(d);
                }

            }
        });

        setDate();
    }

    /**
     * Fallback screen: passes the gateway and device under the same "gateway" and "device" keys
     * used by every branch and opens DeviceInfoActivity.
     */
    private void unknowDevice(Device d) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gateway",gateway);
        bundle.putSerializable("device", d);
        startMyActivity(DeviceInfoActivity.class,bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this no further EventMessages reach the
        // fragment.
        Messenger.unregister(this);
    }

    /**
     * Called after each handled event and at the end of initView.
     */
    private void setDate() {



    }
}
