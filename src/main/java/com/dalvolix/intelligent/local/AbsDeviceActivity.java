/*
 * Lets the user pick one device on a gateway and one of its values, then returns that choice to
 * the calling screen as a strategy condition or a strategy action. The "type" extra decides which
 * of the two is built, and the device list comes from the gateway found by its ZigBee MAC. Tapping
 * a device opens a bottom dialog of values chosen by the device id. For sensors, a second dialog
 * follows, where a slider sets the threshold and the user picks an operator. setResultData turns
 * the choice into a StrategyCondition or StrategyAction, puts it in the result Intent under "data"
 * and finishes. In action mode, a delay picked in DelayActivity is kept in a field and copied onto
 * each action.
 */
package com.dalvolix.intelligent.local;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.adapter.AbsDeviceAdapter;
import com.dalvolix.intelligent.local.adapter.OperatorAdapter;
import com.dalvolix.intelligent.local.adapter.ValueAdapter;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.DeviceAttrCmdValueBean;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.dalvolix.intelligent.local.model.Strategy;
import com.dalvolix.intelligent.local.model.StrategyAction;
import com.dalvolix.intelligent.local.model.StrategyCondition;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, handling the back icon and the delay text button from
 * onClick.
 */
public class AbsDeviceActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv_devices;
    private Device device;
    private String keyValue;
    private String type;
    /**
     * Request code used to start DelayActivity. onActivityResult reads a new delay only when this
     * code comes back with RESULT_OK.
     */
    private final int REQUESTCODE_FOR_DELAY = 0;
    private AbsDeviceAdapter deviceListAdapter = null;
    private Gateway gateway = null;
    private SmartRefreshLayout refreshLayout;
    /**
     * Value of the "type" extra that makes setResultData build a StrategyCondition. ACTION makes
     * it build a StrategyAction instead.
     */
    public static final String CONDITION = "condition";

    public static final String ACTION = "action";
    /**
     * Last temperature set by the temperature slider, in degrees. It is also the starting position
     * of the illumination and PM2.5 sliders, so its value carries over from one dialog to the
     * next.
     */
    private int tempValue = 20;
    /**
     * Action delay taken from DelayActivity. It stays 0 until the user picks one, and it is copied
     * onto every action this screen returns.
     */
    private int delay = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_device_local);
        initView();
    }

    /**
     * Both extras must be read before setDeviceList, because the device list is looked up through
     * the gateway. Only action mode shows the right-hand text button, which opens the delay
     * picker.
     */
    private void initView() {
        type = getIntent().getStringExtra("type");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        if (CONDITION.equals(type)) {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_condition);
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(R.string.str_add_action);
            findViewById(R.id.fl_right).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_right).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_right)).setText(R.string.str_delayed);
            findViewById(R.id.tv_right).setOnClickListener(this);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        lv_devices = findViewById(R.id.lv_devices);
        setDeviceList();
    }

    /**
     * Fills the list with every device unit of the gateway whose ZigBee MAC matches the one passed
     * in. The list is built once and is not reloaded while the screen is open.
     */
    private void setDeviceList() {
        deviceListAdapter = new AbsDeviceAdapter(mContext);
        lv_devices.setAdapter(deviceListAdapter);
        List<AbsDevice> deviceUnitList = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getDeviceUnitList();
        deviceListAdapter.setDataList(deviceUnitList);
        lv_devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AbsDevice item = (AbsDevice) lv_devices.getItemAtPosition(position);
                // A tap on a row that has no item opens nothing.
                if (item != null) {
                    showBottomDialog(item);
                }
            }
        });
    }

    /**
     * Second-level dialog for one measured attribute. Releasing the slider writes the threshold
     * into attrCmdValueBean, and tapping an operator sends that bean and the operator to
     * setResultData. The bean is changed in place, so if the slider is never released it keeps the
     * value it was built with in showBottomDialog.
     */
    private void showSelectedOpPopwindow(Strategy.AttributeType attributeType, DeviceAttrCmdValueBean attrCmdValueBean, AbsDevice deviceUnit) {

        List<Strategy.OperatorType> mDataList = new ArrayList<>();
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_listview_local, null);
        SeekBar seekbar_temp = contentView.findViewById(R.id.seekbar_temp);
        final TextView tv_value = contentView.findViewById(R.id.tv_value);
        // Only measured attributes show the slider row and get less-than, equal and greater-than.
        // Discrete attributes get EQUAL only, and any other attribute type leaves the operator
        // list empty.
        switch (attributeType) {
            case MTEMP:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // The slider runs from 0 to 50 and starts at 20. The listener below shows position
                // 0 as -10 degrees and position 10 as 0 degrees.
                seekbar_temp.setMax(50);
                seekbar_temp.setProgress(20);
                mDataList.add(Strategy.OperatorType.LESS_THAN);
                mDataList.add(Strategy.OperatorType.EQUAL);
                mDataList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (progress < 10 && progress > 0) {
                            tv_value.setText("-" + progress + "\u2103");
                            tempValue = -progress;
                        } else if (progress == 10) {
                            // Position 10 is zero degrees, shown and stored as 0.
                            tv_value.setText("0\u2103");
                            tempValue = 0;
                        } else if (progress > 10) {
                            tv_value.setText(progress + "\u2103");
                            tempValue = progress;
                        } else if (progress == 0) {
                            // Position 0 is the bottom of the scale, shown and stored as -10
                            // degrees.
                            tv_value.setText("-10\u2103");
                            tempValue = -10;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // The threshold is committed only when the finger lifts, multiplied by
                        // 100. For example, 25 degrees stores 2500 and -10 degrees stores -1000.
                        attrCmdValueBean.setId(Strategy.AttributeType.MTEMP.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(tempValue * 100);
                    }
                });
                break;
            case ILLUMINATION:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                seekbar_temp.setMax(100);
                // Starts at tempValue, which the temperature slider may have changed in an earlier
                // dialog.
                seekbar_temp.setProgress(tempValue);
                mDataList.add(Strategy.OperatorType.LESS_THAN);
                mDataList.add(Strategy.OperatorType.EQUAL);
                mDataList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(Strategy.AttributeType.ILLUMINATION.getAttributeType());
                        // Illumination is stored as the raw slider position with no scaling, so
                        // position 40 stores 40.
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case PM25:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // The PM2.5 range is 0 to 500. Like illumination, the value is stored unscaled
                // when the slider is released.
                seekbar_temp.setMax(500);
                seekbar_temp.setProgress(tempValue);
                mDataList.add(Strategy.OperatorType.LESS_THAN);
                mDataList.add(Strategy.OperatorType.EQUAL);
                mDataList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "ug/m³");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(Strategy.AttributeType.PM25.getAttributeType());
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress());
                    }
                });
                break;
            case HUMIDITY:
                contentView.findViewById(R.id.rl_temp).setVisibility(View.VISIBLE);
                // The humidity slider runs from 0 to 90. No starting position is set here.
                seekbar_temp.setMax(90);
                mDataList.add(Strategy.OperatorType.LESS_THAN);
                mDataList.add(Strategy.OperatorType.EQUAL);
                mDataList.add(Strategy.OperatorType.GRATE_THAN);
                seekbar_temp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        tv_value.setText(progress + "%");
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        attrCmdValueBean.setId(Strategy.AttributeType.HUMIDITY.getAttributeType());
                        // Humidity is multiplied by 100 like temperature, so position 45 stores
                        // 4500.
                        attrCmdValueBean.setCorrespondingId(seekBar.getProgress() * 100);
                    }
                });
                break;
            case DSTA:
            case SWITCH:
            case DALM:
            case WDRT:
            case CONTROL:
            case UID:
            case LOCK:
            case KVAL:
            case STATUS:
                // Discrete attributes can only be matched exactly, so EQUAL is the only operator
                // offered.
                mDataList.add(Strategy.OperatorType.EQUAL);
                break;
        }
        ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);
        OperatorAdapter adapter = new OperatorAdapter(mContext, mDataList);
        lv_values.setAdapter(adapter);
        lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen operator goes to setResultData together with the bean, which may have
                // been updated by the slider. setResultData closes this dialog and finishes the
                // screen.
                Strategy.OperatorType item = (Strategy.OperatorType) lv_values.getItemAtPosition(position);
                if (item != null) {
                    setResultData(bottomDialog, deviceUnit, attrCmdValueBean, item);
                }
            }
        });

        // Tapping the empty area above the list, or Cancel, closes the dialog without producing a
        // result.
        contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The layout params are read after setContentView because the view was inflated with no
        // parent and has none before that call. The width is then stretched to the screen, and the
        // window is pinned to the bottom with the slide animation.
        bottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.show();
    }

    /**
     * First-level dialog listing the values a device offers, chosen by its device id. Each entry
     * pairs a label with an attribute id and the value to store. Most devices return on a single
     * tap with EQUAL; sensors open showSelectedOpPopwindow instead.
     */
    private void showBottomDialog(final AbsDevice absDevices) {
        List<DeviceAttrCmdValueBean> mDataList = new ArrayList<>();
        int deviceTypeId = absDevices.getDeviceId();
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_listview_local, null);
        final ListView lv_values = (ListView) contentView.findViewById(R.id.lv_values);
        // The device id selects the value set. Any id not listed falls to the default branch,
        // which offers plain on and off.
        switch (deviceTypeId) {
            case 4:
            case 2096:
                // For these ids, the location description picks which key values are offered, all
                // stored as KVAL codes. An unknown description gets the same four scene keys as
                // the last listed one.
                String locationDescription = absDevices.getLocationDescription();
                if ("b1jnQsdslSG".equals(locationDescription)) {
                    mDataList.add(new DeviceAttrCmdValueBean("关窗帘", Strategy.AttributeType.KVAL.getAttributeType(), 0));
                    mDataList.add(new DeviceAttrCmdValueBean("开窗帘", Strategy.AttributeType.KVAL.getAttributeType(), 1));
                    mDataList.add(new DeviceAttrCmdValueBean("暂停", Strategy.AttributeType.KVAL.getAttributeType(), 2));
                } else if ("b1SvWvv1igb".equals(locationDescription)) {
                    mDataList.add(new DeviceAttrCmdValueBean("关窗帘", Strategy.AttributeType.KVAL.getAttributeType(), 0));
                    mDataList.add(new DeviceAttrCmdValueBean("开窗帘", Strategy.AttributeType.KVAL.getAttributeType(), 1));
                    mDataList.add(new DeviceAttrCmdValueBean("暂停", Strategy.AttributeType.KVAL.getAttributeType(), 2));
                } else if ("b1yOKVRXEvm".equals(locationDescription)) {
                    //一键短按开关
                    mDataList.add(new DeviceAttrCmdValueBean("一键短按", Strategy.AttributeType.KVAL.getAttributeType(), 7));
                } else if ("b1hWFUKEx5t".equals(locationDescription)) {
                    //两键短按开关
                    mDataList.add(new DeviceAttrCmdValueBean("一键短按", Strategy.AttributeType.KVAL.getAttributeType(), 7));
                    mDataList.add(new DeviceAttrCmdValueBean("两键短按", Strategy.AttributeType.KVAL.getAttributeType(), 9));
                } else if ("b1QMfbBS7Ac".equals(locationDescription)) {
                    //情景开关
                    mDataList.add(new DeviceAttrCmdValueBean("回家", Strategy.AttributeType.KVAL.getAttributeType(), 7));
                    mDataList.add(new DeviceAttrCmdValueBean("离家", Strategy.AttributeType.KVAL.getAttributeType(), 13));
                    mDataList.add(new DeviceAttrCmdValueBean("就餐", Strategy.AttributeType.KVAL.getAttributeType(), 9));
                    mDataList.add(new DeviceAttrCmdValueBean("睡眠", Strategy.AttributeType.KVAL.getAttributeType(), 11));
                } else {
                    //情景开关
                    mDataList.add(new DeviceAttrCmdValueBean("回家", Strategy.AttributeType.KVAL.getAttributeType(), 7));
                    mDataList.add(new DeviceAttrCmdValueBean("离家", Strategy.AttributeType.KVAL.getAttributeType(), 13));
                    mDataList.add(new DeviceAttrCmdValueBean("就餐", Strategy.AttributeType.KVAL.getAttributeType(), 9));
                    mDataList.add(new DeviceAttrCmdValueBean("睡眠", Strategy.AttributeType.KVAL.getAttributeType(), 11));
                }
                break;
            case 256:
            case 257:
            case 512:
            case 268:
            case 269:
            case 255:
            case 259:
            case 81:
            case 9:
            case 528:
            case 544:
            case 1280:
                // 开关
                mDataList.add(new DeviceAttrCmdValueBean("开", Strategy.AttributeType.SWITCH.getAttributeType(), true));
                mDataList.add(new DeviceAttrCmdValueBean("关", Strategy.AttributeType.SWITCH.getAttributeType(), false));
                break;
            case 10:

                // 门锁状态
                mDataList.add(new DeviceAttrCmdValueBean("开锁", Strategy.AttributeType.LOCK.getAttributeType(), 1));
                mDataList.add(new DeviceAttrCmdValueBean("上锁", Strategy.AttributeType.LOCK.getAttributeType(), 0));
                break;
        case 12:
        case 770:
            // A sensor with this description offers only PM2.5. Any other sensor under these ids
            // offers temperature and humidity.
            if ("b1KfbfOp3WX".equals(absDevices.getLocationDescription())) {
                mDataList.add(new DeviceAttrCmdValueBean("PM2.5", Strategy.AttributeType.PM25.getAttributeType(), Strategy.AttributeType.PM25));
            } else {
                mDataList.add(new DeviceAttrCmdValueBean("温度", Strategy.AttributeType.MTEMP.getAttributeType(), 0));
                mDataList.add(new DeviceAttrCmdValueBean("湿度", Strategy.AttributeType.HUMIDITY.getAttributeType(), 1));
            }
            // Sensors get their own adapter and tap handling here. The method then returns early,
            // so the EQUAL handling after the switch is never attached to them.
            ValueAdapter adapter = new ValueAdapter(mContext, mDataList);
            lv_values.setAdapter(adapter);
            lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    DeviceAttrCmdValueBean item = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
                    if (item != null) {
                        // Dispatch is by the tapped item's attribute id. Anything that is neither
                        // temperature nor PM2.5 is treated as humidity. This dialog is closed once
                        // the operator dialog has been opened.
                        if (item.getId().equals(Strategy.AttributeType.MTEMP.getAttributeType())) {
                            showSelectedOpPopwindow(Strategy.AttributeType.MTEMP, item, absDevices);
                        } else {
                            if (item.getId().equals(Strategy.AttributeType.PM25.getAttributeType())) {
                                showSelectedOpPopwindow(Strategy.AttributeType.PM25, item, absDevices);
                            } else {
                                showSelectedOpPopwindow(Strategy.AttributeType.HUMIDITY, item, absDevices);
                            }
                        }
                        bottomDialog.dismiss();
                    }
                }
            });

            contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });

            contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog.dismiss();
                }
            });
            bottomDialog.setContentView(contentView);
            ViewGroup.LayoutParams sensorLayoutParams = contentView.getLayoutParams();
            sensorLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
            contentView.setLayoutParams(sensorLayoutParams);
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            bottomDialog.show();
            return;

        case 514:
        case 515:
            //窗帘
            // 电机状态  start pause stop
            mDataList.add(new DeviceAttrCmdValueBean("开", Strategy.AttributeType.CONTROL.getAttributeType(), 1));
            mDataList.add(new DeviceAttrCmdValueBean("关", Strategy.AttributeType.CONTROL.getAttributeType(), 0));
            mDataList.add(new DeviceAttrCmdValueBean("停", Strategy.AttributeType.CONTROL.getAttributeType(), 2));
            break;
        case 1026:
            // Only IntruderAlarm instances add entries. Any other device with this id gets an
            // empty list.
            if (absDevices instanceof IntruderAlarm) {

                String desc = absDevices.getLocationDescription();
                if ("a1Lj4KL0h44".equals(desc)) {
                    mDataList.add(new DeviceAttrCmdValueBean("紧急报警", Strategy.AttributeType.STATUS.getAttributeType(), 1));
                    // This break leaves the outer switch, so the zone-type lookup below is skipped
                    // for this description.
                    break;
                }


                // The zone type picks which status values are offered. Zone types not listed get
                // normal (0) and abnormal (1).
                int zonetype = ((IntruderAlarm) absDevices).getZonetype();

                switch (zonetype) {
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_FIRE_SENSOR:
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_GAS_SENSOR:
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_normal), Strategy.AttributeType.STATUS.getAttributeType(), 0));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_abnormal), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        break;
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_WATER_SENSOR:
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_normal), Strategy.AttributeType.STATUS.getAttributeType(), 0));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_water_immersion), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        break;
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_KEY_FOB:
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_emergency_alarm), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        break;
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_normal), Strategy.AttributeType.STATUS.getAttributeType(), 0));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_detected_someone), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        break;
                    case IntruderAlarm.SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_normal), Strategy.AttributeType.STATUS.getAttributeType(), 0));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_open_door), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        // Door status values are not consecutive. The entries store 4, 5, 8, 9, 12
                        // and 13 alongside the labels for combined states.
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_tamper_alarm), Strategy.AttributeType.STATUS.getAttributeType(), 4));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_tampered_opened), Strategy.AttributeType.STATUS.getAttributeType(), 5));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_low_power), Strategy.AttributeType.STATUS.getAttributeType(), 8));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_open_lowbattery), Strategy.AttributeType.STATUS.getAttributeType(), 9));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_tamper_lowbattery), Strategy.AttributeType.STATUS.getAttributeType(), 12));
                        mDataList.add(new DeviceAttrCmdValueBean(getString(R.string.str_door_open_lowbattery_tamper), Strategy.AttributeType.STATUS.getAttributeType(), 13));

                        break;
                    default:
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_normal), Strategy.AttributeType.STATUS.getAttributeType(), 0));
                        mDataList.add(new DeviceAttrCmdValueBean(getResources().getString(R.string.str_abnormal), Strategy.AttributeType.STATUS.getAttributeType(), 1));
                        break;
                }
            }
            break;
        case 1027:
            // The stored WDRT number is not the duration shown in the label; for example, the
            // 20-second entry stores 10. The stored number is what goes into the strategy.
            mDataList.add(new DeviceAttrCmdValueBean("报警持续时间(20秒)", Strategy.AttributeType.WDRT.getAttributeType(), 10));
            mDataList.add(new DeviceAttrCmdValueBean("报警持续时间(30秒)", Strategy.AttributeType.WDRT.getAttributeType(), 20));
            mDataList.add(new DeviceAttrCmdValueBean("报警持续时间(40秒)", Strategy.AttributeType.WDRT.getAttributeType(), 30));
            mDataList.add(new DeviceAttrCmdValueBean("报警持续时间(1分钟)", Strategy.AttributeType.WDRT.getAttributeType(), 50));
            mDataList.add(new DeviceAttrCmdValueBean("报警持续时间(2分钟)", Strategy.AttributeType.WDRT.getAttributeType(), 110));
            break;
        default:
            // 开启
            mDataList.add(new DeviceAttrCmdValueBean("开", Strategy.AttributeType.SWITCH.getAttributeType(), true));
            mDataList.add(new DeviceAttrCmdValueBean("关", Strategy.AttributeType.SWITCH.getAttributeType(), false));
            break;
    }
    // Every non-sensor device finishes on one tap, always with the EQUAL operator.
    ValueAdapter adapter = new ValueAdapter(mContext, mDataList);
    lv_values.setAdapter(adapter);
    lv_values.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DeviceAttrCmdValueBean item = (DeviceAttrCmdValueBean) lv_values.getItemAtPosition(position);
            if (item != null) {
                setResultData(bottomDialog, absDevices, item, Strategy.OperatorType.EQUAL);
            }
        }
    });

    contentView.findViewById(R.id.view_null).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomDialog.dismiss();
        }
    });

    contentView.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomDialog.dismiss();
        }
    });
    bottomDialog.setContentView(contentView);
    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
    layoutParams.width = getResources().getDisplayMetrics().widthPixels;
    contentView.setLayoutParams(layoutParams);
    bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
    bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
    bottomDialog.show();
}

    /**
     * Maps the bean's attribute id string to an AttributeType, then builds either a condition or
     * an action depending on type. Ids not listed in the switch keep the SWITCH default. If type
     * is neither CONDITION nor ACTION, the dialog closes but no result is set and the screen stays
     * open.
     */
    private void setResultData(Dialog dialog, AbsDevice absDevices, DeviceAttrCmdValueBean attrCmdValueBean, Strategy.OperatorType op) {
        dialog.dismiss();
        Strategy.AttributeType attributeType = Strategy.AttributeType.SWITCH;
        switch (attrCmdValueBean.getId()) {
            case "on":
                attributeType = Strategy.AttributeType.SWITCH;
                break;
            case "bri":
                attributeType = Strategy.AttributeType.BRIGHTNESS;
                break;
            case "hue":
                attributeType = Strategy.AttributeType.HUE;
                break;
            case "sat":
                attributeType = Strategy.AttributeType.SATURATION;
                break;
            case "scene":
                attributeType = Strategy.AttributeType.SCENE;
                break;
            case "ctp":
                attributeType = Strategy.AttributeType.COLORTEMP;
                break;
            case "zsta":
                attributeType = Strategy.AttributeType.STATUS;
                break;
            case "mtemp":
                attributeType = Strategy.AttributeType.MTEMP;
                break;
            case "mhumi":
                attributeType = Strategy.AttributeType.HUMIDITY;
                break;
            case "state":
                attributeType = Strategy.AttributeType.STATE;
                break;
            case "lock":
                attributeType = Strategy.AttributeType.LOCK;
                break;
            case "wdrt":
                attributeType = Strategy.AttributeType.WDRT;
                break;
            case "armmode":
                attributeType = Strategy.AttributeType.DALM;
                break;
            case "cts":
                attributeType = Strategy.AttributeType.CONTROL;
                break;
            case "uid":
                attributeType = Strategy.AttributeType.UID;
                break;
            case "dsta":
                attributeType = Strategy.AttributeType.DSTA;
                break;
            case "nlux":
                attributeType = Strategy.AttributeType.ILLUMINATION;
                break;
            case "pm25":
                attributeType = Strategy.AttributeType.PM25;
                break;
            case "kval":
                attributeType = Strategy.AttributeType.KVAL;
                break;
        }
        // Conditions are always TRIGGER conditions on the device's address and endpoint, with the
        // operator passed in by the caller.
        if (CONDITION.equals(type)) {
            StrategyCondition condition = new StrategyCondition();
            condition.setCondType(Strategy.ConditionType.TRIGGER);
            condition.setIeeeAddr(absDevices.getId());
            condition.setEndpointId(absDevices.getEndpointId());
            condition.setAttrType(attributeType);
            condition.setOperatorType(op);
            // The value is stored as text, so a temperature bean holding 2500 becomes "2500".
            condition.setAttrValue(String.valueOf(attrCmdValueBean.getCorrespondingId()));
            setResult(RESULT_OK, new Intent().putExtra("data", condition));
            finish();
        } else if (ACTION.equals(type)) {
            // An action keeps the attribute as its id string, the bean's label as the name, the
            // raw value and the current delay.
            StrategyAction action = new StrategyAction();
            action.setTargetType(Strategy.TargetType.DEVICE);
            action.setIeeeAddr(absDevices.getId());
            action.setTargetEp(absDevices.getEndpointId());
            action.setAttrType(attributeType.getAttributeType());
            action.setAttrName(attrCmdValueBean.getName());
            action.setAttrValue(attrCmdValueBean.getCorrespondingId());
            action.setDelay(delay);
            // Both kinds of result go back under the "data" extra with RESULT_OK.
            setResult(RESULT_OK, new Intent().putExtra("data", action));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(mContext, DelayActivity.class);
                // Passes the current delay to DelayActivity as the "delay" extra.
                intent.putExtra("delay", delay);
                startActivityForResult(intent, REQUESTCODE_FOR_DELAY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the delay stays as it was.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUESTCODE_FOR_DELAY:
                // The new delay replaces the old one, and the button text becomes the delayed
                // label followed by the formatted delay in brackets.
                delay = data.getIntExtra("data", 0);
                String strDelayed = getResources().getString(R.string.str_delayed) + "(" + String.format(getResources().getString(R.string.srt_format_delay_second), delay) + ")";
                ((TextView) findViewById(R.id.tv_right)).setText(strDelayed);
                break;
        }
    }
}
