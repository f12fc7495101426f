/*
 * Shows the live alarm state of one sensor device, passed in the "device" intent extra, together
 * with its signal strength and a list of past notices. initView reads the device and opens a
 * PanelDevice. It then sends two API requests, whose replies both come back through onResponse,
 * and registers a local receiver for "HOUSE_DATA_STATE" pushes. Both paths pick the status
 * property by product key or by which key is present. They then either reset the header to normal
 * or call startAlarmAnim for the alarm background, label and endless spin. The request
 * helpers need panelDevice set, so createDevices must run before them, and the lifecycle methods
 * release the panel, downstream listener and receiver.
 */
package com.dalvolix.intelligent.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.adapter.HistoryMessageAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.HistoryMessageBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    /**
     * Device read from the intent in initView; every request, push filter and label choice reads
     * its iotId or productKey from here.
     */
    private DeviceBean.DataBean devicesBean;

    /**
     * Requests check only that this is non-null before they are sent; it is released in onDestroy.
     */
    private PanelDevice panelDevice;
    /**
     * A new instance is created on every onResume; onDestroy unregisters only the one held here at
     * that point.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private HistoryMessageAdapter historyMessageAdapter;
    private LinearLayout ll_top;
    private LinearLayout ll_message;
    private ListView lv_message;
    private ImageView iv_alarm;
    private TextView tv_alarm_type;
    private TextView tv_lqi_value;
    private TextView tv_lqi;
    /**
     * Last status value parsed from a push; the posted blocks read this field when they run rather
     * than a copy taken at parse time. The initial 1 is always overwritten before any block reads
     * it.
     */
    int state = 1;

    /**
     * Handles pushed property updates that arrive in two JSON shapes: one wrapped in
     * nameValuePairs and one flat under items.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String deviceData = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(deviceData)) {
                    try {
                        JSONObject json = new JSONObject(deviceData);
                        // Pushes for other devices are ignored; a payload without iotId throws and
                        // is caught below.
                        if (json.getString("iotId").equals(devicesBean.getIotId())) {
                            // This is a substring test on the raw text, so nameValuePairs
                            // appearing anywhere selects the wrapped shape, e.g.
                            // {"iotId":..,"nameValuePairs":{"WaterSensorState":{"nameValuePairs":{"value":1}}}}.
                            if (deviceData.contains("nameValuePairs")) {
                                JSONObject nameValuePairs = json.getJSONObject("nameValuePairs");
                                // Under this key the value comes from WaterSensorState, and
                                // startAlarmAnim shows the water label for it.
                                if (devicesBean.getProductKey().equals("b1Ji3w5I9QL")) {
                                    JSONObject pairs = nameValuePairs.getJSONObject("WaterSensorState").getJSONObject("nameValuePairs");
                                    state = pairs.getInt("value");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 0 restores the normal look; 1 and 4 raise the alarm;
                                            // any other value leaves the header as it was.
                                            // startAlarmAnim replaces the text set just
                                            // before it.
                                            if (state == 0) {
                                                tv_alarm_type.setText("正常");
                                                ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                                iv_alarm.clearAnimation();
                                            } else if (state == 1) {
                                                tv_alarm_type.setText("检测有人");
                                                startAlarmAnim();
                                            } else if (state == 4) {
                                                tv_alarm_type.setText("检测有人");
                                                startAlarmAnim();
                                            }
                                        }
                                    });
                                } else if (devicesBean.getProductKey().equals("b1RF03iD3N6") || devicesBean.getProductKey().equals("b1QDLrWVyod")) {
                                    // Both keys read MotionAlarmState, and any non-zero value
                                    // raises the alarm.
                                    JSONObject pairs = nameValuePairs.getJSONObject("MotionAlarmState").getJSONObject("nameValuePairs");
                                    state = pairs.getInt("value");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state == 0) {
                                                tv_alarm_type.setText("正常");
                                                ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                                iv_alarm.clearAnimation();
                                            } else {
                                                tv_alarm_type.setText("检测有人");
                                                startAlarmAnim();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // Flat shape: the property sits under items, e.g.
                                // {"iotId":..,"items":{"WaterSensorState":{"value":0}}}.
                                if (devicesBean.getProductKey().equals("b1Ji3w5I9QL")) {
                                    JSONObject items = json.getJSONObject("items");
                                    JSONObject waterSensorState = items.getJSONObject("WaterSensorState");
                                    state = waterSensorState.getInt("value");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state == 0) {
                                                tv_alarm_type.setText("正常");
                                                ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                                iv_alarm.clearAnimation();
                                            } else  {
                                                tv_alarm_type.setText("检测有人");
                                                startAlarmAnim();
                                            }
                                        }
                                    });
                                } else if (devicesBean.getProductKey().equals("b1RF03iD3N6") || devicesBean.getProductKey().equals("b1QDLrWVyod")) {
                                    // Same two keys as the wrapped branch, but the value is read
                                    // from items.
                                    JSONObject items = json.getJSONObject("items");
                                    JSONObject motionAlarmState = items.getJSONObject("MotionAlarmState");
                                    state = motionAlarmState.getInt("value");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state == 0) {
                                                tv_alarm_type.setText("正常");
                                                ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                                iv_alarm.clearAnimation();
                                            } else {
                                                tv_alarm_type.setText("检测有人");
                                                startAlarmAnim();
                                            }
                                        }
                                    });
                                } else if (devicesBean.getProductKey().equals("b1y0MmQPzG2")) {
                                    // Only the flat shape handles GasSensorState; the alarm branch
                                    // relies on startAlarmAnim alone for the label.
                                    JSONObject items = json.getJSONObject("items");
                                    JSONObject motionAlarmState = items.getJSONObject("GasSensorState");
                                    state = motionAlarmState.getInt("value");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state == 0) {
                                                ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                                tv_alarm_type.setText("正常");
                                                iv_alarm.clearAnimation();
                                            } else  {
                                                startAlarmAnim();
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure, such as a missing key or a non-integer value, drops
                        // this update, and the header keeps its previous look.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initView finished early because no device was passed.
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
            myIMobileDownstreamListener = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guard for a missing device, in which case initView already called finish.
        if (devicesBean == null) {
            return;
        }
        // Re-reads the properties each time the screen comes back to the foreground.
        getDevicesState();
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        // Routes mobile-channel downstream messages to the new listener; what it does with them is
        // up to that class.
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_v2);
        // All setup happens in initView, including the requests and the receiver registration.
        initView();

    }

    private void createDevices() {
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The callback ignores the result; the request helpers check only that the object exists,
        // not that init completed.
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean status, Object result) {
            }
        });
    }

    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        // Must come before getDevicesState and getDevicesMessage, which show an error toast
        // instead of sending when panelDevice is null.
        createDevices();
        tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);
        //标题
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }

        // The signal row is made visible only for these two keys; for other devices the layout
        // decides.
        if ("b1Ji3w5I9QL".equals(devicesBean.getProductKey())) {
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        } else  if ("b1y0MmQPzG2".equals(devicesBean.getProductKey())) {
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        }
        tv_lqi_value = (TextView) findViewById(R.id.tv_lqi_value);
        tv_lqi = (TextView) findViewById(R.id.tv_lqi);

        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);
        lv_message = (ListView) findViewById(R.id.lv_message);
        historyMessageAdapter = new HistoryMessageAdapter(mContext);
        // The adapter starts empty and is filled by setAdapterData once the notice list reply
        // arrives.
        lv_message.setAdapter(historyMessageAdapter);
        findViewById(R.id.iv_right).setOnClickListener(this);
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);

        // Both replies come back asynchronously through onResponse, in no guaranteed order.
        getDevicesState();
        getDevicesMessage();

        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // The receiver is registered with LocalBroadcastManager, so it receives only in-process
        // broadcasts with this action.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    private void getDevicesMessage() {
        // Only the iotId is sent, but the request still requires panelDevice to exist.
        if (null != panelDevice) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("iotId", devicesBean.getIotId());
            // The reply reaches onResponse, which routes it by this path.
            IotAPIClientManager.sendRequest(true, "/message/center/device/notice/list", "1.0.5", request, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取测量的数据
     */
    private void getDevicesState() {
        if (null != panelDevice) {
            Map<String, Object> request = new HashMap<String, Object>();
            request.put("iotId", devicesBean.getIotId());
            // Any reply whose path lacks the notice-list path is parsed as properties in
            // onResponse.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", request, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches the header to its alarm look: alarm background, a label chosen by product key with
     * a generic fallback, and a spin on iv_alarm. Calling it again starts a fresh animation in
     * place of the running one.
     */
    private void startAlarmAnim() {
        ll_top.setBackgroundResource(R.drawable.bg_for_alarm);
        if ("b1Ji3w5I9QL".equals(devicesBean.getProductKey())) {
            tv_alarm_type.setText("有水浸入");
        } else if ("b1RF03iD3N6".equals(devicesBean.getProductKey())) {
            tv_alarm_type.setText("检测到人");
        } else if ("b1QDLrWVyod".equals(devicesBean.getProductKey())) {
            tv_alarm_type.setText("检测到人");
        } else if ("b1y0MmQPzG2".equals(devicesBean.getProductKey())) {
            tv_alarm_type.setText("燃气泄漏");
        } else {
            tv_alarm_type.setText("异常");
        }
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        // RESTART with INFINITE repeats the spin until a normal-state branch calls clearAnimation.
        operatingAnim.setRepeatMode(Animation.RESTART);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(operatingAnim);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // Uses request code 1; onActivityResult checks only the result code.
                this.intent = new Intent(this, DeviceInfoActivity.class);
                this.intent.putExtra("device", devicesBean);
                startActivityForResult(this.intent, 1);
                break;
            case R.id.tv_clear:
                // Empties the shown list; ll_message keeps its current visibility.
                historyMessageAdapter.clear();
                break;
            default:
                break;
        }
    }

    private void setAdapterData(List<HistoryMessageBean> list) {
        // The message section is hidden for a null or empty list and shown otherwise.
        if (list == null || list.size() == 0) {
            ll_message.setVisibility(View.GONE);
        } else {
            ll_message.setVisibility(View.VISIBLE);
        }
        // Clears before loading, so each reply replaces the list instead of adding to it.
        historyMessageAdapter.clear();
        historyMessageAdapter.setDataList(list);
    }

    /**
     * Failed requests leave the screen unchanged.
     */
    @Override
    public void onFailure(IoTRequest request, Exception e) {

    }

    /**
     * Shared callback for both requests, told apart by the request path.
     */
    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        try {
            int localCode = response.getCode();
            // Any code other than 200, for either request, shows one generic toast.
            if (localCode == 200) {
                if (request.getPath().contains("/message/center/device/notice/list")) {
                    final List<HistoryMessageBean> list = new ArrayList<>();
                    // The data must be a JSON array; only eventName is copied, and entries without
                    // it still add an empty bean, so the row count matches the array length.
                    JSONArray jsonarray = new JSONArray(response.getData().toString());
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonobject = jsonarray.getJSONObject(i);
                        HistoryMessageBean historyMessageBean = new HistoryMessageBean();
                        if (jsonobject.has("eventName")) {
                            historyMessageBean.setEventName(jsonobject.getString("eventName"));
                        }
                        list.add(historyMessageBean);
                    }
                    // Adapter and visibility changes must run on the main thread, whatever thread
                    // delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setAdapterData(list);
                        }
                    });
                } else {
                    ALog.d("data:", "获取设备属性:" + response.getData().toString());

                    final double finalState;
                    // Each property is an object holding value, e.g. {"RSSI":{"value":-65}}.
                    // Several may be present and each is handled on its own; the alarm blocks post
                    // in order, so the last one to run sets the header.
                    JSONObject jsonobject = new JSONObject(response.getData().toString());
                    //水浸
                    if (jsonobject.has("WaterSensorState")) {
                        JSONObject jsonobject1 = new JSONObject(jsonobject.getString("WaterSensorState"));
                        // The int is held as a double; comparing with 0 is still exact for integer
                        // values.
                        finalState = jsonobject1.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalState == 0) {
                                    tv_alarm_type.setText("正常");
                                    ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                    iv_alarm.clearAnimation();
                                } else {
                                    startAlarmAnim();
                                }
                            }
                        });
                    }

                    //信号强度
                    if (jsonobject.has("RSSI")) {
                        JSONObject jsonobject1 = new JSONObject(jsonobject.getString("RSSI"));
                        final int finalState1 = jsonobject1.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The integer is concatenated as is, so -65 shows as "-65dBm".
                                tv_lqi.setText(finalState1 + "dBm");
                                // Values in -128..127 survive the byte cast unchanged, e.g. -65
                                // stays -65.
                                byte rssi = (byte) ((finalState1));
                                // Bands: above -60 high, -79..-60 middle, below -80 small. Exactly
                                // -80 reaches the last branch, which also shows small; -65 gives
                                // middle.
                                if (rssi > -60) {
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
                                } else if (rssi > -80 && rssi <= -60) {
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
                                } else if (rssi < -80) {
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                } else {
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                }
                            }
                        });
                    }

                    //检测到人
                    if (jsonobject.has("MotionAlarmState")) {
                        // The motion state is parsed the same way as the water state; non-zero
                        // raises the alarm.
                        JSONObject jsonobject1 = new JSONObject(jsonobject.getString("MotionAlarmState"));
                        final double finalState1 = jsonobject1.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalState1 == 0) {
                                    tv_alarm_type.setText("正常");
                                    ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                    iv_alarm.clearAnimation();
                                } else {
                                    // This text is replaced at once by the label
                                    // startAlarmAnim picks for the product key.
                                    tv_alarm_type.setText("检测有人");
                                    startAlarmAnim();
                                }
                            }
                        });
                    }

                    if (jsonobject.has("GasSensorState")) {
                        // The gas state follows the same pattern, and its alarm label comes only
                        // from startAlarmAnim.
                        JSONObject jsonobject1 = new JSONObject(jsonobject.getString("GasSensorState"));
                        final double finalState1 = jsonobject1.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalState1 == 0) {
                                    tv_alarm_type.setText("正常");
                                    ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
                                    iv_alarm.clearAnimation();
                                } else {
                                    startAlarmAnim();
                                }
                            }
                        });
                    }
                }
            } else {
                // LinkToast is posted to the UI thread, like the UI updates above.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } catch (JSONException e) {
            // Only JSONException is caught here, while the push receiver catches every Exception.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result code 1 from the started screen means the data changed.
        if (resultCode == 1) {
            Intent intentNew = new Intent();
            intentNew.setAction("REFRESH_DATA");
            // Tells other screens listening for REFRESH_DATA to reload, then passes result 1 on to
            // this screen's caller and closes it.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentNew);
            setResult(1, intentNew);
            finish();
        }
    }
}
