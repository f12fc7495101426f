/*
 * Shows and controls one ventilation unit, passed in as the "device" intent extra, and also shows
 * a PM25 reading from another device in the same room. Its state is read through the cloud
 * "/thing/properties/get" call and written through PanelDevice.setProperties. All cloud replies
 * come back into one onResponse, which tells replies apart by request path and by which property
 * keys the reply holds. The three property fields are shared by that callback, the two bottom
 * dialogs and the "HOUSE_DATA_STATE" local broadcast receiver, and every view update goes through
 * runOnUiThread. initView must run before any request, because it sets devicesBean and
 * panelDevice, which all the later steps use.
 */
package com.dalvolix.intelligent.activity.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.dalvolix.intelligent.view.BottomSpeedDialog;
import com.dalvolix.intelligent.view.BottomStyleDialog;

import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and IoTCallback, so the property read for this unit, the room
 * device list and the PM25 property read all come back to the same onResponse.
 */
public class WindControlActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    private ImageView iv_back;
    private TextView tv_style_wind;
    private TextView tv_wind_pm25;
    private ImageView iv_wind_change;
    private ImageView iv_wind_speed;
    private TextView tv_pm_wind;
    private BottomStyleDialog styleDialog;
    private BottomSpeedDialog speedDialog;

    /**
     * Object that property writes go through; controlDevice replaces it before each write, and
     * onDestroy uninits whichever one is current.
     */
    private PanelDevice panelDevice;
    /**
     * Set only when the room list holds a matching device whose status is 1.
     */
    private PanelDevice pm25Device;

    private int style = 0;
    private int speed = 0;
    private List<EquipmentBean> equipmentBeans;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private LinearLayout ll_detail_wind;

    /**
     * Last known property values, 0 until the first reply or broadcast arrives; background
     * callbacks write them and the UI runnables read them.
     */
    private int PowerSwitch = 0;
    private int PowerSavingMode = 0;
    private int WindSpeed = 0;
    private RelativeLayout rl_off;
    private LinearLayout ll_wind_style;
    private LinearLayout ll_wind_speed;
    private LinearLayout ll_wind_time;
    private RelativeLayout rl_power;
    private RelativeLayout rl_power_off;
    /**
     * Comes from the "device" extra; initView uses it without a null check, so the launching
     * screen must supply it.
     */
    private DeviceBean.DataBean devicesBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        gson = new Gson();

        setContentView(R.layout.activity_wind);
        initView();

        // Both requests answer into onResponse, and nothing fixes which reply arrives first.
        getDevicesState();
        getDevicesFromRoom();
    }

    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");

        ll_detail_wind = (LinearLayout) findViewById(R.id.ll_detail_wind);
        rl_off = (RelativeLayout) findViewById(R.id.rl_off);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_wind_change = (ImageView) findViewById(R.id.iv_wind_change);
        iv_wind_speed = (ImageView) findViewById(R.id.iv_wind_speed);
        tv_style_wind = (TextView) findViewById(R.id.tv_style_wind);
        tv_wind_pm25 = (TextView) findViewById(R.id.tv_wind_pm25);

        iv_back.setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.ll_wind_style).setOnClickListener(this);
        findViewById(R.id.ll_wind_speed).setOnClickListener(this);
        findViewById(R.id.ll_wind_time).setOnClickListener(this);
        findViewById(R.id.rl_power).setOnClickListener(this);
        findViewById(R.id.rl_power_off).setOnClickListener(this);

        tv_pm_wind = (TextView) findViewById(R.id.tv_pm_wind);

        // TextUtils.isEmpty is true for null as well as "", so a missing nickname falls back to
        // the product name.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        styleDialog = new BottomStyleDialog(mContext);
        speedDialog = new BottomSpeedDialog(mContext);

        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The init callback is empty, so nothing waits for init to finish before the panel is
        // used.
        panelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object result) {

            }
        });

        // The receiver handles only this one action; any other local broadcast is ignored.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("HOUSE_DATA_STATE");
        // 注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, mFilter);
    }

    /**
     * The null check is on panelDevice, but the read goes through the cloud API client; its reply
     * lands in the PowerSwitch branch of onResponse.
     */
    private void getDevicesState() {
        if (panelDevice != null) {
            Map<String, Object> request = new HashMap<>();
            request.put("iotId", devicesBean.getIotId());
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", request, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panelDevice.uninit();
        if (pm25Device != null) {
            pm25Device.uninit();
        }
        // Removes the downstream listener that onResume created most recently.
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With no device there is no iotId to query, so the refresh and the listener setup are
        // skipped.
        if (devicesBean == null)
            return;
        getDevicesState();
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right://设备信息列表
                // Uses request code 1; onActivityResult checks only the result code.
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_wind_style:
                // The listener is set again each time the dialog opens, and the chosen mode is
                // written as property index 1.
                styleDialog.setOnClickListener(new BottomStyleDialog.BottonAnimDialogListener() {
                    @Override
                    public void onItem1Listener(int state) {
                        PowerSavingMode = state;
                        styleDialog.dismiss();
                        controlDevice(1, PowerSavingMode);
                    }
                });
                styleDialog.show();
                break;
            case R.id.ll_wind_speed:
                // The chosen speed is written as index 2, which maps to the WindSpeed property in
                // controlDevice.
                speedDialog.setOnClickListener(new BottomSpeedDialog.BottonAnimDialogListener() {
                    @Override
                    public void onItem1Listener(int state) {
                        WindSpeed = state;
                        speedDialog.dismiss();
                        controlDevice(2, WindSpeed);
                    }
                });
                speedDialog.show();
                break;
            case R.id.ll_wind_time://设置新风机的定时任务
                Bundle bundle = new Bundle();
                bundle.putString("iotId", devicesBean.getIotId());
                // The timer screen is opened by router URL and gets only this device's iotId.
                Router.getInstance().toUrl(WindControlActivity.this, "link://router/cloudtime", bundle);
                break;
            case R.id.rl_power://关闭电源
                // This view sends PowerSwitch 0, and the rl_power_off view below sends 1.
                controlDevice(0, 0);
                break;
            case R.id.rl_power_off://打开电源
                controlDevice(0, 1);
                break;
        }
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        ALog.d("data:", "获取设备属性:" + response.getData().toString());
        try {
            int code = response.getCode();
            // Any code other than 200 shows a generic toast and leaves the stored state unchanged.
            if (code == 200) {
                if (request.getPath().equals("/homelink/room/device/list")) {
                    DeviceBean Bean = new Gson().fromJson(response.getData().toString(), DeviceBean.class);
                    roomList = Bean.getData();

                    //获取到PM2.5的IOTID,添加监听然后获取数值
                    for (int i = 0; i < Bean.getData().size(); i++) {
                        DeviceBean.DataBean dataBean = Bean.getData().get(i);
                        if (dataBean.getProductKey().equals("b1KfbfOp3WX")) {
                            PMBean = dataBean;
                        }
                    }

                    // When the matched device has status 1, a property read is sent for its iotId;
                    // that reply comes back here and is handled by the PM25 branch below. Any
                    // other status, or no match at all, hides both PM labels.
                    if (PMBean != null) {
                        if (PMBean.getStatus() == 1) {
                            pm25Device = new PanelDevice(PMBean.getIotId());
                            pm25Device.init(mContext, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object result) {
                                }
                            });
                            Map<String, Object> request1 = new HashMap<>();
                            request1.put("iotId", PMBean.getIotId());
                            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", request1, this);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_pm_wind.setVisibility(View.INVISIBLE);
                                    tv_wind_pm25.setVisibility(View.INVISIBLE);
                                }
                            });
                        }
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_pm_wind.setVisibility(View.INVISIBLE);
                                tv_wind_pm25.setVisibility(View.INVISIBLE);
                            }
                        });
                    }
                }

                // Every 200 reply is parsed here, the room list included. The branches are chosen
                // by which keys the reply holds, not by which iotId was asked for.
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                // A reply holding PowerSwitch must also hold WindSpeed and PowerSavingMode; if one
                // is missing, getJSONObject throws, the catch below runs, and the views are not
                // updated. Example: a PowerSwitch value of 0 shows rl_off and hides the controls;
                // 1 shows the controls and refreshes the mode and speed icons.
                if (jsonObject.has("PowerSwitch")) {
                    JSONObject jsonResult2 = jsonObject.getJSONObject("PowerSwitch");
                    PowerSwitch = jsonResult2.getInt("value");
                    JSONObject jsonResult3 = jsonObject.getJSONObject("WindSpeed");
                    WindSpeed = jsonResult3.getInt("value");
                    JSONObject jsonResult4 = jsonObject.getJSONObject("PowerSavingMode");
                    PowerSavingMode = jsonResult4.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (PowerSwitch == 0) {
                                rl_off.setVisibility(View.VISIBLE);
                                ll_detail_wind.setVisibility(View.GONE);
                            } else {
                                rl_off.setVisibility(View.GONE);
                                ll_detail_wind.setVisibility(View.VISIBLE);
                                setStyle();
                                setSpeed();
                            }
                        }
                    });
                }
                if (jsonObject.has("PM25")) {
                    // The same data string is parsed a second time just to read the PM25 value.
                    JSONObject jsonResult1 = new JSONObject(response.getData().toString());
                    JSONObject jsonResult2 = jsonResult1.getJSONObject("PM25");
                    final int PM25 = jsonResult2.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_pm_wind.setText(String.valueOf(PM25));
                        }
                    });
                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Request failures produce no toast and no view change.
     */
    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    private void setStyle() {
        // Only 0 and 1 are mapped. Any other value leaves the icon and text as they were, but the
        // dialog state is still set from it.
        switch (PowerSavingMode) {
            case 0:
                iv_wind_change.setImageResource(R.mipmap.ac_wind);
                tv_style_wind.setText("通风模式");
                break;
            case 1:
                iv_wind_change.setImageResource(R.mipmap.wind_exchage);
                tv_style_wind.setText("交换模式");
                break;

        }
        styleDialog.setDialogState(PowerSavingMode);
    }

    private void setSpeed() {
        // Values 2, 3 and 4 map to the first, second and third speed icons. Other values, such as
        // the starting 0, leave the icon unchanged, while the dialog still receives the value.
        switch (WindSpeed) {
            case 2:
                iv_wind_speed.setImageResource(R.mipmap.ac_speed_1);
                break;
            case 3:
                iv_wind_speed.setImageResource(R.mipmap.ac_speed_2);
                break;
            case 4:
                iv_wind_speed.setImageResource(R.mipmap.ac_speed_3);
                break;
        }
        speedDialog.setSpeedState(WindSpeed);

    }

    /**
     * index picks the property: 0 is PowerSwitch, 1 is PowerSavingMode and 2 is WindSpeed; any
     * other index sends an empty items object. Example: controlDevice(2, 3) sends
     * {"iotId":<id>,"items":{"WindSpeed":3}}.
     */
    private void controlDevice(int index, int value) {

        // The SDK init, discovery and panel creation from initView are repeated here, so every
        // write goes through a newly created PanelDevice, sent once its init completes; the
        // previous one is released first.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        panelDevice.uninit();
        panelDevice = new PanelDevice(devicesBean.getIotId());

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("iotId", devicesBean.getIotId());
            JSONObject items = new JSONObject();
            if (index == 0) {
                items.put("PowerSwitch", value);
            } else if (index == 1) {
                items.put("PowerSavingMode", value);
            } else if (index == 2) {
                items.put("WindSpeed", value);
            }
            params.put("items", items);
            jsonObject.put("params", params);
            Log.d("参数", params.toString());
            // Only the params object, holding iotId and items, is passed to setProperties.
            final String body = params.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object data) {
                    // The callback data is cast to String; a null or empty result is dropped
                    // without any feedback.
                    String result = (String) data;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject resultObj = new JSONObject(result);
                            // The result is expected to hold both "code" and "data"; if either is
                            // missing it throws and is only printed.
                            int code = resultObj.getInt("code");
                            String msg = resultObj.getString("data");
                            if (code == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A power-off success hides the controls at once without a
                                        // refetch. Power-on and every other change call
                                        // getDevicesState, so the icons show the values the device
                                        // reports back.
                                        if (index == 0) {
                                            if (value == 0) {
                                                ll_detail_wind.setVisibility(View.GONE);
                                                rl_off.setVisibility(View.VISIBLE);
                                            } else {
                                                ll_detail_wind.setVisibility(View.VISIBLE);
                                                rl_off.setVisibility(View.GONE);
                                                getDevicesState();
                                            }
                                        } else {
                                            getDevicesState();
                                        }

                                    }
                                });
                            } else {
                                // On a non-200 code the "data" text from the result is shown as
                                // the toast message.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LinkToast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            panelDevice.init(mContext, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    panelDevice.setProperties(body, setCallback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled from the room list reply; PMBean is what the receiver uses to spot PM25 updates.
     */
    private List<DeviceBean.DataBean> roomList = new ArrayList<>();
    private DeviceBean.DataBean PMBean = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 1 from any started screen sends REFRESH_DATA, returns result 1 to this
        // screen's caller and closes this screen.
        if (resultCode == 1) {
            //刷新列表
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }

    private void getDevicesFromRoom() {
        Map<String, Object> requestsed = new HashMap<>();
        // The roomId value is taken from the room info's house id. With page 1 and page size 500,
        // only the first 500 devices are searched for the PM device.
        requestsed.put("roomId", devicesBean.getRoomInfo().getHouseId());
        requestsed.put("pageNo", 1);
        requestsed.put("pageSize", 500);
        IotAPIClientManager.sendRequest(true, "/homelink/room/device/list", "1.0.0", requestsed, this);
    }

    int state = 1;

    /**
     * Applies pushed state changes. Each property under "items" is updated on its own, so a
     * partial push changes only the views it names. Example: {"iotId":<this
     * id>,"items":{"WindSpeed":{"value":3}}} sets WindSpeed to 3 and shows the second speed icon.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent == null)
                return;

            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String deviceData = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(deviceData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(deviceData);
                        // getString throws when "iotId" is absent; the catch then skips the PM
                        // check below as well.
                        if (jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                            JSONObject items = jsonObject.getJSONObject("items");
                            // Unlike onResponse, a pushed PowerSwitch only toggles visibility and
                            // does not refresh the mode or speed icons.
                            if (items.has("PowerSwitch")) {
                                JSONObject data = items.getJSONObject("PowerSwitch");
                                PowerSwitch = data.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PowerSwitch == 0) {
                                            rl_off.setVisibility(View.VISIBLE);
                                            ll_detail_wind.setVisibility(View.GONE);
                                        } else {
                                            rl_off.setVisibility(View.GONE);
                                            ll_detail_wind.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                            if (items.has("WindSpeed")) {
                                JSONObject data = items.getJSONObject("WindSpeed");
                                WindSpeed = data.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSpeed();
                                    }
                                });
                            }
                            if (items.has("PowerSavingMode")) {
                                JSONObject data = items.getJSONObject("PowerSavingMode");
                                PowerSavingMode = data.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setStyle();
                                    }
                                });
                            }
                        }
                        // For the PM device, "PM25" is read from "items" of the broadcast JSON.
                        if (PMBean != null) {
                            if (jsonObject.has("iotId") && jsonObject.getString("iotId").equals(PMBean.getIotId())) {
                                ALog.d("data:", "新风面板状态监听数据:" + deviceData);
                                JSONObject PM25 = jsonObject.getJSONObject("items").getJSONObject("PM25");
                                final int PMValue = PM25.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_pm_wind.setText(String.valueOf(PMValue));
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };
}
