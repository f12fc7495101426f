/*
 * Shows and toggles one single-channel switch device, identified by a device description saved as
 * JSON in settings. The device's on/off state lives in `oneState`, which three paths update: the
 * HTTP property query answered in `onResponse`, the `setProperties` callback after a tap, and the
 * local "HOUSE_DATA_STATE" broadcast for this iotId. Each path then posts message 0 to `mHandler`,
 * which redraws the icon and label. `onCreate` must run `initView` before `createDevices`, because
 * the device's iotId comes from `devicesBean`. `createDevices` must run before `getDevicesState`,
 * which needs a non-null `panelDevice`.
 */
package com.dalvolix.intelligent.activity.circuit_changer;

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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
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
import com.dalvolix.intelligent.utils.SettingUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements `IoTCallback` itself, so `this` can be handed to `IotAPIClientManager.sendRequest`
 * and the property query lands in `onResponse`.
 */
public class OneSwitchActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    private TextView tv_state;
    private LinearLayout ll_time, ll_switch;
    private ImageView iv_switch;
    /**
     * True means channel 1 reports value 1. It decides which value a tap sends and which image
     * `setDeviceState` shows.
     */
    private boolean oneState = false;// 记录开关灯状态
    /**
     * Starts as an empty bean in `initView` and is replaced only when settings hold a stored JSON
     * copy.
     */
    private DeviceBean.DataBean devicesBean;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private PanelDevice panelDevice;

    /**
     * 刷新
     */
    Handler mHandler = new Handler() {
        // Every state update posts here, so the redraw runs on the looper of the thread that built
        // this field, which is the main thread for an activity, whichever thread the update came
        // from.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setDeviceState();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_switch);
        mContext = this;
        // Initializes the TMP SDK and starts a 5000 ms device discovery before any `PanelDevice`
        // is built.
        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        // The order matters: `initView` sets `devicesBean`, `createDevices` reads its iotId, and
        // `getDevicesState` shows a toast instead of querying while `panelDevice` is null.
        initView();
        createDevices();
        getDevicesState();
    }


    /**
     * 初始化一路开关界面
     */
    private void initView() {
        devicesBean = new DeviceBean.DataBean();
        gson = new Gson();
        // The device comes from the settings key "devicesBean", not from the launching intent. A
        // missing or empty entry leaves the default bean, whose fields are unset.
        String devicesStr = SettingUtils.get(mContext, "devicesBean");
        if (devicesStr != null && !devicesStr.equals("")) {
            devicesBean = gson.fromJson(devicesStr, DeviceBean.DataBean.class);
        }
        ll_switch = (LinearLayout) findViewById(R.id.ll_switch);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_switch.setOnClickListener(this);

        tv_state = (TextView) findViewById(R.id.tv_state);
        // A null or empty nickname falls back to the product name for the title.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);

        //注册数据更新广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // The receiver is registered here, once per creation, and feeds state pushes into
        // `oneState`.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁TMP的panelDevice实体
        panelDevice.uninit();
        //注销下行消息监听
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //注销下行消息监听
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (devicesBean == null) return;

        // Re-queries on every resume, so a fresh launch queries once from `onCreate` and again
        // here.
        getDevicesState();//从http获取数据实时获取设备状态

        //注册下行消息监听
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
            }
            break;
            case R.id.iv_right: {
                // Result code 1 from the info screen is handled in `onActivityResult`.
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.ll_time: {
                Bundle bun = new Bundle();
                bun.putString("iotId", devicesBean.getIotId());
                // The cloud timer screen receives only the iotId, in the router bundle.
                Router.getInstance().toUrl(this, "link://router/cloudtime", bun);
            }
            break;
            case R.id.iv_switch: {
                // Sends the opposite of the current state to channel 1. `oneState` itself changes
                // only after the device confirms with code 200.
                if (oneState == true) {
                    controlDevice(1, 0);
                } else {
                    controlDevice(1, 1);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 设置开关状态
     */
    private void setDeviceState() {
        // Must run on the main thread, since it touches views; callers reach it through
        // `mHandler`.
        if (oneState == true) {
            iv_switch.setBackgroundResource(R.mipmap.light_on);
            tv_state.setText(R.string.str_power_open);
        } else {
            iv_switch.setBackgroundResource(R.mipmap.light_off);
            tv_state.setText(R.string.str_power_close);
        }
    }


    /**
     * 创建panelDevice实例
     */
    private void createDevices() {
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The init result is read but not acted on. Control and query go ahead whatever it
        // reports.
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                String str = String.valueOf(o);
            }
        });

    }

    /**
     * 获取设备状态
     */
    private void getDevicesState() {
        if (panelDevice != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", devicesBean.getIotId());
            // The "/thing/properties/get" API, version 1.0.2, answers through this activity's
            // `onResponse`.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param type  0:单路 -1:窗帘 其他:第几路开关
     * @param value
     */
    private void controlDevice(final int type, final int value) {

        // Each call re-runs SDK init and discovery, then reloads `devicesBean` from settings so
        // the latest saved iotId is used.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        String devicesStr = SettingUtils.get(mContext, "devicesBean");
        if (devicesStr != null && !devicesStr.equals("")) {
            devicesBean = gson.fromJson(devicesStr, DeviceBean.DataBean.class);
        }
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("iotId", devicesBean.getIotId());

            JSONObject items = new JSONObject();
            // For example, `controlDevice(1, 0)` produces {"iotId":…,"items":{"PowerSwitch_1":0}},
            // while type 0 uses "PowerSwitch" and type -1 uses "CurtainOperation".
            if (type == 0) {
                items.put("PowerSwitch", value);
            } else if (type == -1) {
                items.put("CurtainOperation", value);
            } else {
                items.put("PowerSwitch_" + type, value);
            }
            params.put("items", items);
            // Only `params` is sent; the `json` wrapper is built but not passed on.
            json.put("params", params);

            panelDevice.setProperties(params.toString(), new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    // A null result shows "操作失败". A non-null result whose code is not 200 changes
                    // nothing and shows no message.
                    if (result != null) {
                        Log.d("结果:", String.valueOf(result));
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(String.valueOf(result));
                            // If "code" is missing, `getInt` throws, the exception is caught, and
                            // `oneState` stays unchanged.
                            if (jsonResult.getInt("code") == 200) {
                                // Only value 1 counts as on; any other value sets off.
                                if (value == 1) {
                                    oneState = true;
                                } else {
                                    oneState = false;
                                }
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        LinkToast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result code 1 from the info screen, broadcasts "REFRESH_DATA", passes result 1 up to
        // its own caller and closes.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {
            // A non-200 code shows "获取异常" and leaves `oneState` and the display as they were.
            if (ioTResponse.getCode() != 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // Each property arrives as an entry holding a "value". For example,
            // {"PowerSwitch_1":{"value":1}} sets `oneState` true, and value 0 sets it false.
            JSONObject data = new JSONObject(ioTResponse.getData().toString());
            if (data.has("PowerSwitch_1")) {
                JSONObject jsonItems = new JSONObject(data.getString("PowerSwitch_1"));
                int value = jsonItems.getInt("value");
                if (value == 1) {
                    oneState = true;
                } else {
                    oneState = false;
                }
            }
            // Redraws even when "PowerSwitch_1" is absent, so the view reflects the current
            // `oneState`.
            mHandler.sendEmptyMessage(0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            //状态数据更新广播监听
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String deviceData = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(deviceData)) {
                    try {
                        JSONObject devices = new JSONObject(deviceData);
                        // Pushes for other devices are ignored. A missing "iotId" or "items"
                        // throws, and the broad catch swallows it.
                        if (devices.getString("iotId").equals(devicesBean.getIotId())) {
                            JSONObject items = devices.getJSONObject("items");
                            if (items.has("PowerSwitch_1")) {
                                // Here the property is read as a nested object; `onResponse`
                                // parses it from a string.
                                JSONObject jsonItems = items.getJSONObject("PowerSwitch_1");
                                int value = jsonItems.getInt("value");
                                if (value == 1) {
                                    oneState = true;
                                } else {
                                    oneState = false;
                                }
                            }
                            // Posts a redraw for every push that matches this iotId, changed or
                            // not.
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }
}
