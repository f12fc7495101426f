/*
 * Shows and controls one air conditioner passed in as the "device" extra, keeping cached fields
 * for power, sleep, work mode, wind speed and target temperature in step with the cloud. State
 * arrives in three ways: a properties query answered in onResponse, HOUSE_DATA_STATE local
 * broadcasts handled by myBroadcastReceiver, and the reply to each write in controlDevice. The
 * first two apply the same per-property parsing. User actions in onClick, the two dialogs and the
 * temperature slider all end in controlDevice, which sets one property through a PanelDevice and
 * then usually re-queries. createDevices must run before getDevicesState, which refuses to query
 * while panelDevice is null.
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
import android.util.DisplayMetrics;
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
import com.aliyun.iot.aep.component.router.Router;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.dalvolix.intelligent.view.AcWindSpeedDialog;
import com.dalvolix.intelligent.view.AcWorkmodleDialog;
import com.dalvolix.intelligent.view.ProgressBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空调
 */

public class AirConditioningActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    /**
     * Target temperature slider; its position is the target temperature minus 10, and values it
     * reports are sent unchanged as TargetTemperature.
     */
    private ProgressBarView progressBarView;
    /**
     * Device from the launching intent; its iotId keys every request and filters incoming
     * broadcasts.
     */
    private DeviceBean.DataBean devicesBean;
    /**
     * Replaced by every controlDevice call; onDestroy uninits whichever instance is current.
     */
    private PanelDevice panelDevice;
    /**
     * Power state: true when the device reports PowerSwitch 1; setPowerState reads it to choose
     * between the detail panel and the off panel.
     */
    private boolean oneState;
    private LinearLayout ll_main;
    private TextView tv_heating_targe;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private TextView humiture;
    private RelativeLayout rl_off;
    /**
     * Cached sleep flag; the sleep button sends its opposite, so it must track the last reported
     * Sleep value.
     */
    private boolean sleepState;
    private TextView tv_sleep;
    /**
     * Work mode as reported: 1 cooling, 2 heating, anything else shows the ventilation label; also
     * preselects the mode dialog.
     */
    private int workMode = 1;
    private ImageView iv_air_style;
    private LinearLayout ll_detail;
    /**
     * Last reported wind speed code; setSpeed maps 0, 2, 3 and 4 to icons and preselects the speed
     * dialog.
     */
    private int windSpeed = 0;
    private ImageView iv_air_speed;
    /**
     * Last reported target temperature, clamped in place to 10..30 before it positions the slider.
     */
    private int targetTem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_condition);
        initView();

    }

    private void initView() {
        // Without a device there is no iotId to query or control, so the screen closes before any
        // view is wired.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        progressBarView = (ProgressBarView) findViewById(R.id.progressbarview);
        progressBarView.setDraggingEnabled(true);
        // Progress runs from 0 to max 20 and stands for min 10 plus progress, so the bar covers the
        // 10..30 clamp once progress is taken as temperature minus 10.
        progressBarView.setMax(20); // 最大值
        progressBarView.setMin(10); // 最小值
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        progressBarView.setDisplayMetrics(dm);
        tv_heating_targe = (TextView) findViewById(R.id.tv_heating_targe);
        ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        findViewById(R.id.iv_right).setOnClickListener(this);
        ll_main = (LinearLayout) findViewById(R.id.ll_main);

        progressBarView.setOnClickListener(new ProgressBarView.NumberListener() {
            @Override
            public void getView(int num) {
                // Type 4 maps to TargetTemperature in controlDevice, and that branch does not
                // re-query afterwards.
                controlDevice(4, num);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        humiture = (TextView) findViewById(R.id.humiture);
        ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
        rl_off = (RelativeLayout) findViewById(R.id.rl_off);
        iv_air_style = (ImageView) findViewById(R.id.iv_air_style);
        iv_air_speed = (ImageView) findViewById(R.id.iv_air_speed);
        findViewById(R.id.ll_timer).setOnClickListener(this);
        findViewById(R.id.ll_modle).setOnClickListener(this);
        findViewById(R.id.ll_wind_speed).setOnClickListener(this);
        findViewById(R.id.ll_sleep).setOnClickListener(this);
        findViewById(R.id.rl_power).setOnClickListener(this);
        findViewById(R.id.rl_power_off).setOnClickListener(this);
        tv_sleep = (TextView) findViewById(R.id.tv_sleep);

        // Order matters: createDevices assigns panelDevice, and getDevicesState shows an error
        // toast instead of querying while it is still null.
        createDevices();
        getDevicesState();
        // The receiver registered here is removed in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("HOUSE_DATA_STATE");

        //注册广播
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver,
                myIntentFilter);
    }

    private void getDevicesState() {

        // panelDevice only gates the call; the query itself goes through IotAPIClientManager, and
        // the reply comes back to this activity's onResponse or onFailure.
        if (panelDevice != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("iotId", devicesBean.getIotId());
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", map, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Failed queries are ignored, so the screen keeps whatever state it last showed.
     */
    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    /**
     * Each top-level key is an object whose "value" holds the property; only keys present in the
     * reply are applied, so the others keep their cached values.
     */
    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {

            // Any code other than 200 only shows a toast; a JSONException anywhere below stops the
            // remaining properties from being applied.
            if (ioTResponse.getCode() == 200) {
                JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());
                //电源
                if (jsonObject.has("PowerSwitch")) {
                    // PowerSwitch is read as a string and reparsed, while the other properties use
                    // getJSONObject; both accept a nested object.
                    JSONObject PowerSwitch = new JSONObject(jsonObject.getString("PowerSwitch"));

                    int value = PowerSwitch.getInt("value");
                    // Only 1 counts as on; 0 or any other number shows the off panel.
                    if (value == 1) {
                        oneState = true;
                    } else {
                        oneState = false;
                    }
                    // Views are touched through runOnUiThread because this callback may not run on
                    // the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setPowerState();
                        }
                    });
                }
                //当前温度
                if (jsonObject.has("CurrentTemperature")) {
                    final JSONObject CurrentTemperature = jsonObject.getJSONObject("CurrentTemperature");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                humiture.setText("当前温度:" + CurrentTemperature.getInt("value") + "℃");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                //睡眠模式
                if (jsonObject.has("Sleep")) {
                    JSONObject Sleep = jsonObject.getJSONObject("Sleep");
                    int value = Sleep.getInt("value");
                    if (value == 1) {
                        sleepState = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_sleep.setText("睡眠开");
                            }
                        });
                    } else {
                        sleepState = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_sleep.setText("睡眠关");
                            }
                        });

                    }
                }
                // setSpeed and setStyle are also called through runOnUiThread like the other view
                // updates.
                if (jsonObject.has("WindSpeed")) {
                    JSONObject WindSpeed = jsonObject.getJSONObject("WindSpeed");
                    windSpeed = WindSpeed.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setSpeed();
                        }
                    });
                }
                // WorkMode is applied before TargetTemperature, so the label built below uses the
                // mode from this same reply.
                if (jsonObject.has("WorkMode")) {
                    JSONObject WorkMode = jsonObject.getJSONObject("WorkMode");
                    workMode = WorkMode.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setStyle();
                        }
                    });
                }
                if (jsonObject.has("TargetTemperature")) {
                    JSONObject TargetTemperature = jsonObject.getJSONObject("TargetTemperature");
                    targetTem = TargetTemperature.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mode picks both label and background: 1 gives "制冷至 N℃" on the
                            // cooling background, 2 gives "制热至 N℃" on the hot one, anything else
                            // shows "通风" with the cooling background.
                            if (workMode == 1) {
                                tv_heating_targe.setText("制冷至" + targetTem + "℃");
                                ll_main.setBackgroundResource(R.drawable.bg_for_magnetic);
                            } else if (workMode == 2) {
                                tv_heating_targe.setText("制热至" + targetTem + "℃");
                                ll_main.setBackgroundResource(R.drawable.bg_aircondition_hot);
                            } else {
                                ll_main.setBackgroundResource(R.drawable.bg_for_magnetic);
                                tv_heating_targe.setText("通风");
                            }
                            // Clamping rewrites the field itself, so after a reading of 35 both
                            // targetTem and the slider hold 30.
                            if (targetTem > 30) {
                                targetTem = 30;
                            }
                            if (targetTem < 10) {
                                targetTem = 10;
                            }
                            // Example: a target of 26 sets progress 16, and 10 sets progress 0.
                            progressBarView.setProgress(targetTem - 10);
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

    private void createDevices() {
        // Starts the SDK, begins a 5000 ms device discovery and builds a PanelDevice for this
        // iotId; the init callback is empty, so nothing waits for it.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000L, null);
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });

    }

    /**
     * Type selects the property: 0 PowerSwitch, 1 Sleep, 2 WorkMode, 3 CurrentTemperature, 4
     * TargetTemperature, any other value WindSpeed (onClick uses 5).
     */
    private void controlDevice(final int type, final int value) {
        // Every call repeats the SDK setup from createDevices and swaps in a fresh panelDevice,
        // and the write only starts once that device's init completes.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000L, null);
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                JSONObject jsonObject = new JSONObject();


                try {
                    JSONObject object = new JSONObject();

                    object.put("iotId", devicesBean.getIotId());
                    JSONObject data = new JSONObject();
                    // The payload is {"iotId": ..., "items": {property: value}}, holding exactly
                    // one property per call.
                    if (type == 0) {
                        data.put("PowerSwitch", value);
                    } else if (type == 1) {
                        data.put("Sleep", value);
                    } else if (type == 2) {
                        data.put("WorkMode", value);
                    } else if (type == 3) {
                        // This branch sends the value minus 16, for example 26 becomes 10; every
                        // other type sends the value as given.
                        data.put("CurrentTemperature", value - 16);
                    } else if (type == 4) {
                        data.put("TargetTemperature", value);
                    } else {
                        data.put("WindSpeed", value);
                    }
                    object.put("items", data);

                    jsonObject.put("params", object);
                    // The reply is treated as a JSON string with "code" and "data"; an empty reply
                    // is dropped without any update.
                    panelDevice.setProperties(object.toString(), new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object result) {
                            String strResponse = (String) result;
                            if (!TextUtils.isEmpty(strResponse)) {
                                try {
                                    JSONObject responseJson = new JSONObject(strResponse);
                                    int code = responseJson.getInt("code");
                                    // A reply without "data" throws here, so the catch below skips
                                    // the refresh even when the code is 200.
                                    responseJson.getString("data");
                                    if (code == 200) {
                                        // Power changes update oneState and the panels at once
                                        // instead of waiting for the query, then re-query for the
                                        // rest of the state.
                                        if (type == 0) {
                                            if (value == 0) {
                                                oneState = false;
                                            } else {
                                                oneState = true;
                                            }
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setPowerState();
                                                    getDevicesState();
                                                }
                                            });


                                        } else if (type != 4) {
                                            // Every other property re-queries so the cached fields
                                            // and icons reflect what the device accepted;
                                            // temperature writes skip this, leaving the slider
                                            // where the user put it.
                                            getDevicesState();
                                        }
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


            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each control button builds a single-property write through controlDevice; timer and info
        // open other screens.
        switch (view.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.iv_right:
                // Request code 1 leads to onActivityResult, which closes this screen when the info
                // screen returns result 1.
                this.intent = new Intent(AirConditioningActivity.this, DeviceInfoActivity.class);
                this.intent.putExtra("device", devicesBean);
                startActivityForResult(this.intent, 1);
                break;
            case R.id.ll_timer:
                Bundle bundle = new Bundle();
                bundle.putString("iotId", devicesBean.getIotId());
                // The timer screen is reached through the router URL with the iotId in the bundle.
                Router.getInstance().toUrl(this, "link://router/cloudtime", bundle);
                break;
            case R.id.ll_modle:
                final AcWorkmodleDialog acWorkmodleDialog = new AcWorkmodleDialog(mContext);
                // The dialog is preselected with the cached mode; the code it returns is sent as
                // WorkMode, and the dialog is dismissed right after the call is queued.
                acWorkmodleDialog.setDialogState(workMode);
                acWorkmodleDialog.setOnClickListener(new AcWorkmodleDialog.BottonAnimDialogListener() {
                    @Override
                    public void onItem1Listener(int controlCode) {
                        controlDevice(2, controlCode);
                        acWorkmodleDialog.dismiss();

                    }
                });
                acWorkmodleDialog.show();
                break;
            case R.id.ll_wind_speed:
                final AcWindSpeedDialog windSpeedDialog = new AcWindSpeedDialog(mContext);
                windSpeedDialog.setDialogState(windSpeed);
                windSpeedDialog.setOnClickListener(new AcWindSpeedDialog.BottonAnimDialogListener() {
                    @Override
                    public void onItem1Listener(int controlCode) {
                        // The code the dialog returns is sent as WindSpeed through controlDevice's
                        // default branch.
                        controlDevice(5, controlCode);
                        windSpeedDialog.dismiss();

                    }
                });
                windSpeedDialog.show();
                break;
            case R.id.ll_sleep:
                // Sends the opposite of the cached flag; the label only changes after the re-query
                // or a broadcast reports the new Sleep value.
                if (sleepState) {
                    controlDevice(1, 0);
                } else {
                    controlDevice(1, 1);
                }
                break;
            case R.id.rl_power:
                // rl_power sends PowerSwitch 0, which setPowerState shows as off; rl_power_off
                // sends 1, shown as on.
                controlDevice(0, 0);
                break;
            case R.id.rl_power_off:
                controlDevice(0, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the current panelDevice is released, since each controlDevice call released and
        // replaced the earlier one.
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        // Unregisters the listener most recently created in onResume.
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
        // Guards the case where initView rejected a missing device extra and there is no iotId to
        // use.
        if (devicesBean == null) {
            return;
        }
        // On first start this follows the query already sent from initView, so state is fetched
        // twice.
        getDevicesState();
        // A downstream listener is created on the first resume and registered with the mobile
        // channel.
        if (myIMobileDownstreamListener == null) {
            myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
            MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
        }
    }

    /**
     * Shows exactly one of the two panels: details while on, the off panel while off.
     */
    private void setPowerState() {
        if (oneState) {
            ll_detail.setVisibility(View.VISIBLE);
            rl_off.setVisibility(View.GONE);
        } else {
            ll_detail.setVisibility(View.GONE);
            rl_off.setVisibility(View.VISIBLE);
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // The "deviceData" extra is a JSON string with "iotId" and "items"; updates for other
            // devices are ignored.
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                final String changeDeviceItem = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(changeDeviceItem)) {
                    // Any parse failure, including a missing iotId or items, is caught and that
                    // broadcast is dropped entirely.
                    try {
                        JSONObject oddDevicesBean = new JSONObject(changeDeviceItem);
                        if (oddDevicesBean.getString("iotId").equals(devicesBean.getIotId())) {
                            // Items use the same {"value": n} layout as the query reply, so the
                            // field updates match onResponse.
                            JSONObject jsonObject = oddDevicesBean.getJSONObject("items");
                            //电源
                            if (jsonObject.has("PowerSwitch")) {
                                JSONObject PowerSwitch = jsonObject.getJSONObject("PowerSwitch");
                                int value = PowerSwitch.getInt("value");
                                if (value == 1) {
                                    oneState = true;
                                } else {
                                    oneState = false;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setPowerState();
                                    }
                                });
                            }
                            //睡眠模式
                            if (jsonObject.has("Sleep")) {
                                JSONObject Sleep = jsonObject.getJSONObject("Sleep");
                                int value = Sleep.getInt("value");
                                if (value == 1) {
                                    sleepState = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_sleep.setText("睡眠开");
                                        }
                                    });
                                } else {
                                    sleepState = false;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            tv_sleep.setText("睡眠关");
                                        }
                                    });

                                }
                            }
                            if (jsonObject.has("WindSpeed")) {
                                JSONObject WindSpeed = jsonObject.getJSONObject("WindSpeed");
                                windSpeed = WindSpeed.getInt("value");
                                setSpeed();
                            }
                            // WorkMode is applied before TargetTemperature here as well, so the
                            // label uses the mode sent in the same broadcast.
                            if (jsonObject.has("WorkMode")) {
                                JSONObject WorkMode = jsonObject.getJSONObject("WorkMode");
                                workMode = WorkMode.getInt("value");
                                setStyle();
                            }
                            //当前温度
                            if (jsonObject.has("CurrentTemperature")) {
                                final JSONObject CurrentTemperature = jsonObject.getJSONObject("CurrentTemperature");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            humiture.setText("当前温度:" + CurrentTemperature.getInt("value") + "℃");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            if (jsonObject.has("TargetTemperature")) {
                                JSONObject TargetTemperature = jsonObject.getJSONObject("TargetTemperature");
                                targetTem = TargetTemperature.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Unlike onResponse, only the label changes here; the
                                        // background is left as it was.
                                        if (workMode == 1) {
                                            tv_heating_targe.setText("制冷至" + targetTem + "℃");
                                        } else if (workMode == 2) {
                                            tv_heating_targe.setText("制热至" + targetTem + "℃");
                                        } else {
                                            tv_heating_targe.setText("通风");
                                        }
                                        if (targetTem > 30) {
                                            targetTem = 30;
                                        }
                                        if (targetTem < 10) {
                                            targetTem = 10;
                                        }
                                        progressBarView.setProgress(targetTem - 10);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any child returning result 1 triggers a REFRESH_DATA
        // broadcast, passes result 1 on to the caller and closes this screen.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }

    /**
     * 设置模式
     */
    private void setStyle() {
        // Values other than 1, 2 and 3 leave the previous icon in place.
        switch (workMode) {
            case 1:

                iv_air_style.setImageResource(R.mipmap.ac_cold);
                break;
            case 2:
                iv_air_style.setImageResource(R.drawable.ac_heat);

                break;
            case 3:
                iv_air_style.setImageResource(R.mipmap.ac_wind);

                break;
        }
    }

    /**
     * 设置 风速
     */
    private void setSpeed() {

        // Code 1 and any other unlisted value leave the previous icon in place.
        switch (windSpeed) {
            case 0:
                iv_air_speed.setImageResource(R.drawable.ac_auto);
                break;
            case 2:
                iv_air_speed.setImageResource(R.mipmap.ac_speed_1);
                break;
            case 3:
                iv_air_speed.setImageResource(R.mipmap.ac_speed_2);
                break;
            case 4:
                iv_air_speed.setImageResource(R.mipmap.ac_speed_3);
                break;
        }
    }
}
