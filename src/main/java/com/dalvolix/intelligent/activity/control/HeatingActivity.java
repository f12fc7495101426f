/*
 * Shows and controls one heater device: the device is passed in the launching Intent, and the
 * screen lets the user switch it on or off and drag a slider to set a target temperature. State
 * arrives three ways: a cloud property fetch answered in onResponse, local "HOUSE_DATA_STATE"
 * broadcasts handled by myBroadcastReceiver, and a refetch after a successful power-on. All three
 * write the shared int fields PowerSwitch, TargetTemperature, CurrentTemperature and Heating, then
 * repaint views on the UI thread. Commands go through controlDevice, which builds a fresh
 * PanelDevice each time and sends a property set only after that device's init reports success.
 */
package com.dalvolix.intelligent.activity.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.view.ProgressBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动控温 控制制热器
 */
public class HeatingActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    private TextView tv_heating_targe;
    private TextView humiture;
    private ImageView iv_heating_state;
    private TextView tv_heating_state;
    private ImageView iv_back;
    private RelativeLayout rl_off;
    private RelativeLayout rl_power;
    private RelativeLayout rl_power_off;

    /**
     * Device read from the "device" Intent extra in initView; its iotId keys every request,
     * command and broadcast filter, so the screen assumes the extra is present.
     */
    private DeviceBean.DataBean devicesBean;
    /**
     * Created in initView and replaced on every controlDevice call; getDevicesState only checks
     * that it is non-null, which initView ensures before onCreate calls getDevicesState.
     */
    private PanelDevice panelDevice;

    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private ProgressBarView progressBarView;
    private LinearLayout ll_time;
    private LinearLayout ll_detail;

    /**
     * Applies pushed property reports for this device only; each property in "items" is handled on
     * its own, so a report carrying only CurrentTemperature changes only the current-temperature
     * text.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String deviceData = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(deviceData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(deviceData);
                        // Reports for other devices share the same action, so anything whose iotId
                        // differs from this screen's device is ignored.
                        if (jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                            JSONObject items = jsonObject.getJSONObject("items");
                            if (items.has("PowerSwitch")) {
                                JSONObject onOffJsonObj = items.getJSONObject("PowerSwitch");
                                // Zero means off and swaps the detail panel for the off panel; any
                                // other value shows the details.
                                PowerSwitch = onOffJsonObj.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PowerSwitch == 0) {
                                            ll_detail.setVisibility(View.GONE);
                                            rl_off.setVisibility(View.VISIBLE);
                                        } else {
                                            ll_detail.setVisibility(View.VISIBLE);
                                            rl_off.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            }
                            if (items.has("TargetTemperature")) {
                                JSONObject onOffJsonObj =
                                        items.getJSONObject("TargetTemperature");
                                TargetTemperature = onOffJsonObj.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The text shows the raw reported value, while the slider
                                        // gets the clamped one below.
                                        tv_heating_targe.setText("制暖至" + TargetTemperature + "℃");
                                        // Clamps to 5..35 so the slider offset stays in 0..30,
                                        // matching setMax(30); for example 40 becomes 35 and sets
                                        // progress 30, and 3 becomes 5 and sets progress 0.
                                        if (TargetTemperature > 35) {
                                            TargetTemperature = 35;
                                        }
                                        if (TargetTemperature < 5) {
                                            TargetTemperature = 5;
                                        }
                                        progressBarView.setProgress(TargetTemperature - 5);
                                    }
                                });
                            }
                            if (items.has("CurrentTemperature")) {
                                JSONObject onOffJsonObj =
                                        items.getJSONObject("CurrentTemperature");
                                CurrentTemperature = onOffJsonObj.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        humiture.setText("当前温度" + CurrentTemperature + "℃");
                                    }
                                });
                            }

                            if (items.has("Heating")) {
                                JSONObject onOffJsonObj =
                                        items.getJSONObject("Heating");
                                Heating = onOffJsonObj.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setHeatingState();
                                    }
                                });
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    };
    /**
     * Last known device properties as ints from the "value" fields; written both by the receiver
     * and by onResponse, and read by the UI-thread runnables and setHeatingState.
     */
    private int PowerSwitch;
    private int TargetTemperature;
    /**
     * Zero selects the not-heating icon and text in setHeatingState; any other value shows
     * heating.
     */
    private int Heating;
    private int CurrentTemperature;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        mContext = this;
        setContentView(R.layout.activity_heating);
        initView();
        getDevicesState();
    }

    private void initView() {
        // Must run before anything that calls devicesBean, since the title, PanelDevice and all
        // requests need it.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        iv_back = findViewById(R.id.iv_back);
        findViewById(R.id.iv_right).setOnClickListener(this);
        ll_time = findViewById(R.id.ll_time);
        ll_detail = findViewById(R.id.ll_detail);
        rl_off = findViewById(R.id.rl_off);
        rl_power = findViewById(R.id.rl_power);
        rl_power_off = findViewById(R.id.rl_power_off);
        tv_heating_targe = findViewById(R.id.tv_heating_targe);
        humiture = findViewById(R.id.humiture);

        iv_heating_state = findViewById(R.id.iv_heating_state);
        tv_heating_state = findViewById(R.id.tv_heating_state);
        ll_time.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_power.setOnClickListener(this);
        rl_power_off.setOnClickListener(this);
        // Title prefers the user-set nickname and falls back to the product name when the nickname
        // is empty.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        progressBarView = findViewById(R.id.progressbarview);
        progressBarView.setDraggingEnabled(true);
        // Slider range is expressed as an offset from 5 degrees, which is why callers pass
        // TargetTemperature - 5 to setProgress.
        progressBarView.setMax(30);
        progressBarView.setMin(5);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        progressBarView.setDisplayMetrics(dm);
        // Each value reported by the slider is sent at once as a TargetTemperature command (index
        // 1), without a local view update.
        progressBarView.setOnClickListener(new ProgressBarView.NumberListener() {
            @Override
            public void getView(int number) {
                controlDevice(1, number);
            }
        });

        // Initialises the SDK, starts device discovery and prepares a PanelDevice with an empty
        // init callback, so panelDevice is non-null when onCreate next calls getDevicesState.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5 * 1000, null);
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });


        IntentFilter intentFilter;
        intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // Registered on the local broadcast manager, so only broadcasts sent through
        // LocalBroadcastManager in this process reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PanelDevice most recently created, either by initView or by the last
        // controlDevice call.
        panelDevice.uninit();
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
        // Each resume refetches properties and registers a new downstream listener instance on the
        // mobile channel in place of the previous one; onDestroy unregisters the instance held in
        // the field at that time.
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
        // Power buttons map to controlDevice index 0: the on-state panel sends 0 to switch off,
        // and the off-state panel sends 1 to switch on.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_power:
                controlDevice(0, 0);//关闭设备
                break;
            case R.id.rl_power_off:
                controlDevice(0, 1);//打开设备
                break;
            case R.id.ll_time:
                // Opens the cloud timer screen through the router, passing only this device's
                // iotId.
                Bundle bundle = new Bundle();
                bundle.putString("iotId", devicesBean.getIotId());
                Router.getInstance().toUrl(HeatingActivity.this, "link://router/cloudtime", bundle);
                break;
            case R.id.iv_right:
                intent = new Intent(mContext, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                // Request code 1; onActivityResult reacts only to result code 1, whatever the
                // request code.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Asks the cloud for all properties of the device; the answer comes back asynchronously in
     * onResponse because this activity is passed as the callback.
     */
    private void getDevicesState() {
        if (null != panelDevice) {
            //获取设备的状态属性
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", devicesBean.getIotId());
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, this);
        }else{
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    /**
     * Handles the property fetch started by getDevicesState; on a non-200 code it only shows a
     * toast, and the fields keep their old values.
     */
    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {
            if (ioTResponse.getCode() == 200) {
                ALog.d("data:", "获取设备属性:" + ioTResponse.getData().toString());
                JSONObject onOffValueMessageObj = new JSONObject(ioTResponse.getData().toString());
                // Only a reply containing PowerSwitch is applied, and then TargetTemperature,
                // CurrentTemperature and Heating must also be present, because getJSONObject
                // throws for a missing key and the catch below drops the whole update.
                if (onOffValueMessageObj.has("PowerSwitch")) {
                    JSONObject onJsonObj = onOffValueMessageObj.getJSONObject("PowerSwitch");
                    PowerSwitch = onJsonObj.getInt("value");

                    JSONObject targetTemperatureJsonObj = onOffValueMessageObj.getJSONObject("TargetTemperature");
                    TargetTemperature = targetTemperatureJsonObj.getInt("value");

                    JSONObject currentTemperatureJsonObj = onOffValueMessageObj.getJSONObject("CurrentTemperature");
                    CurrentTemperature = currentTemperatureJsonObj.getInt("value");

                    JSONObject heatJsonObj = onOffValueMessageObj.getJSONObject("Heating");
                    Heating = heatJsonObj.getInt("value");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the device is off, only the panel visibility changes; the
                            // fields are still updated, but the temperature text, slider and
                            // heating state are not repainted until a later fetch sees it on.
                            if (PowerSwitch == 0) {
                                ll_detail.setVisibility(View.GONE);
                                rl_off.setVisibility(View.VISIBLE);
                            } else {
                                ll_detail.setVisibility(View.VISIBLE);
                                rl_off.setVisibility(View.GONE);
                                tv_heating_targe.setText("制暖至" + TargetTemperature + "℃");
                                humiture.setText("当前温度" + CurrentTemperature + "℃");
                                if (TargetTemperature > 35) {
                                    TargetTemperature = 35;
                                }
                                if (TargetTemperature < 5) {
                                    TargetTemperature = 5;
                                }
                                progressBarView.setProgress(TargetTemperature - 5);
                                setHeatingState();
                            }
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
     * Sends one property change: index 0 sets PowerSwitch and index 1 sets TargetTemperature, both
     * to value; any other index sends an empty "items" object. The SDK is reinitialised and a new
     * PanelDevice replaces the field on every call, and the command is sent only inside that
     * device's init callback.
     */
    private void controlDevice(final int index, final int value) {
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5 * 1000, null);
        panelDevice.uninit();
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(mContext, new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object o) {
                // A failed init shows a toast and sends nothing.
                if (success) {
                    JSONObject obj = new JSONObject();
                    try {
                        JSONObject params = new JSONObject();
                        // The payload given to setProperties is {"iotId": ..., "items": {property:
                        // value}}; the outer obj wrapper is built but only params is sent.
                        params.put("iotId", devicesBean.getIotId());
                        JSONObject items = new JSONObject();
                        if (index == 0) {
                            items.put("PowerSwitch", value);
                        } else if (index == 1) {
                            items.put("TargetTemperature", value);
                        }
                        params.put("items", items);
                        obj.put("params", params);
                        Log.d("参数", params.toString());
                        panelDevice.setProperties(params.toString(), new IPanelCallback() {
                            @Override
                            public void onComplete(boolean isTrue, Object rs) {
                                // The SDK result is cast to String and must be JSON carrying an
                                // int "code" and a string "data"; "data" is shown as a toast when
                                // the code is not 200.
                                String responseData = (String) rs;
                                if (!TextUtil.isEmpty(responseData)) {
                                    try {
                                        JSONObject responseObj = new JSONObject(responseData);
                                        int code = responseObj.getInt("code");
                                        String message = responseObj.getString("data");

                                        if (code == 200) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Only power commands change the screen here:
                                                    // switching off hides the details at once, and
                                                    // switching on refetches all properties so
                                                    // onResponse repaints them. A successful temperature
                                                    // command changes nothing on screen until a later
                                                    // report or fetch.
                                                    if (index != 1) {
                                                        if (value == 0) {
                                                            ll_detail.setVisibility(View.GONE);
                                                            rl_off.setVisibility(View.VISIBLE);
                                                        } else {
                                                            getDevicesState();
                                                        }
                                                    }
                                                }
                                            });
                                        } else {
                                            LinkToast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    LinkToast.makeText(mContext, "控制失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Repaints the heating icon, label and label colour from the Heating field; called on the UI
     * thread after a broadcast or fetch updates Heating.
     */
    private void setHeatingState() {
        if (Heating == 0) {
            iv_heating_state.setBackgroundResource(R.mipmap.heat_heatoff);
            tv_heating_state.setText("未加热");
            tv_heating_state.setTextColor(Color.parseColor("#4dffffff"));
        } else {
            iv_heating_state.setBackgroundResource(R.mipmap.heat_heaton);
            tv_heating_state.setText("加热中");
            tv_heating_state.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the started screen is passed on: a local "REFRESH_DATA" broadcast is
        // sent, result 1 is returned to this activity's caller, and this screen closes.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }
}
