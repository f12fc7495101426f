/*
 * Shows and controls a three-channel switch device passed in the launching Intent under "device".
 * The on/off state of channels 1 to 3 is cached in oneState, twoState and threeState. Three
 * sources fill that cache: a cloud property query answered in onResponse, local "HOUSE_DATA_STATE"
 * broadcasts, and successful setProperties writes. Every writer then posts message 0 to mHandler,
 * and setDeviceState repaints the three icons on the handler's thread. Clicking a channel row
 * sends the opposite of its cached state through controlDevice. In onCreate, initView must run
 * before createDevices and getDevicesState, because both read devicesBean, which initView sets.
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
import com.google.gson.Gson;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IoTCallback so that the property query sent in getDevicesState reports back to
 * onResponse or onFailure on this same activity.
 */
public class ThreeSwitchActivity extends BaseActivity implements View.OnClickListener, IoTCallback {


    private LinearLayout ll_switch_two;
    private LinearLayout ll_switch_three;
    private ImageView iv_switch_one;
    private ImageView iv_switch_two;
    private ImageView iv_switch_three;
    private LinearLayout ll_switch_one;
    private TextView tv_right;
    /**
     * Cached channel states, false until a query, a broadcast or a confirmed write sets them;
     * onClick reads them to pick the toggle direction, so a stale flag sends the wrong command.
     */
    private boolean oneState = false;
    private boolean twoState = false;
    private boolean threeState = false;
    /**
     * Created in createDevices and uninit in onDestroy; controlDevice uses and releases its own
     * instance for each write.
     */
    private PanelDevice panelDevice;
    /**
     * Created only in onResume once devicesBean is known; onDestroy unregisters this same
     * instance.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    /**
     * Device handed in by the caller; its iotId addresses every request and filters incoming
     * broadcasts.
     */
    private DeviceBean.DataBean devicesBean;

    private LinearLayout ll_all_on;

    private LinearLayout ll_all_off;

    private LinearLayout ll_time;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_switches);
        mContext = this;
        gson = new Gson();

        // The SDK is set up and a 5 * 1000 ms discovery is started before createDevices builds the
        // panel for this device.
        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5 * 1000, null);
        initView();
        createDevices();
        getDevicesState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        // Pairs with the registration in onResume; the receiver is unregistered here.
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
        // Without a device there is nothing to query, and no downstream listener is registered; on
        // first start onCreate and this method both call getDevicesState, so the state is fetched
        // twice.
        if (devicesBean == null) {
            return;
        }
        getDevicesState();
        if (myIMobileDownstreamListener == null) {
            myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
            MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
        }
    }

    private RelativeLayout rl_bg;

    private void initView() {
        // When the Intent carries no device, this returns before any view is bound or any click
        // listener is set.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            return;
        }
        rl_bg = findViewById(R.id.rl_bg);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The title shows the nickname and falls back to the product name when the nickname is
        // null or empty.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        findViewById(R.id.iv_right).setOnClickListener(this);
        ll_switch_one = (LinearLayout) findViewById(R.id.ll_switch_one);
        iv_switch_one = findViewById(R.id.iv_switch_one);
        iv_switch_two = findViewById(R.id.iv_switch_two);
        ll_switch_two = (LinearLayout) findViewById(R.id.ll_switch_two);
        iv_switch_three = findViewById(R.id.iv_switch_three);
        ll_switch_three = (LinearLayout) findViewById(R.id.ll_switch_three);
        ll_all_on = (LinearLayout) findViewById(R.id.ll_all_on);
        ll_all_off = (LinearLayout) findViewById(R.id.ll_all_off);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_switch_two.setOnClickListener(this);
        ll_switch_one.setOnClickListener(this);
        ll_switch_three.setOnClickListener(this);
        ll_all_on.setOnClickListener(this);
        ll_all_off.setOnClickListener(this);
        ll_time.setOnClickListener(this);

        // Registers for the local "HOUSE_DATA_STATE" broadcast handled by myBroadcastReceiver
        // below.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Applies pushed property updates, and only those whose iotId matches this device. The
     * expected payload is deviceData JSON with iotId and items, each PowerSwitch_n holding a value
     * field; for example, items {"PowerSwitch_2":{"value":1}} sets only twoState to true and
     * leaves the other two flags unchanged. Any value other than 1 counts as off. A missing iotId
     * or malformed JSON lands in the catch block without a repaint.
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
                        JSONObject jsonObject = new JSONObject(deviceData);
                        String iotId = jsonObject.getString("iotId");
                        if (iotId.equals(devicesBean.getIotId())) {
                            JSONObject dpJson = jsonObject.getJSONObject("items");
                            if (dpJson.has("PowerSwitch_1")) {
                                JSONObject json = dpJson.getJSONObject("PowerSwitch_1");
                                int value = json.getInt("value");
                                if (value == 1) {
                                    oneState = true;
                                } else {
                                    oneState = false;
                                }
                            }

                            if (dpJson.has("PowerSwitch_2")) {
                                JSONObject json = dpJson.getJSONObject("PowerSwitch_2");
                                int value = json.getInt("value");
                                if (value == 1) {
                                    twoState = true;
                                } else {
                                    twoState = false;
                                }
                            }

                            if (dpJson.has("PowerSwitch_3")) {
                                JSONObject json = dpJson.getJSONObject("PowerSwitch_3");
                                int value = json.getInt("value");
                                if (value == 1) {
                                    threeState = true;
                                } else {
                                    threeState = false;
                                }
                            }
                            // The repaint goes through mHandler instead of touching the ImageViews
                            // from the receiver.
                            mHandler.sendEmptyMessage(0);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Built with the no-argument constructor while the activity is constructed, so it binds to
     * that thread's looper; what == 0 is the only message used, and it means "redraw the three
     * icons".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                setDeviceState();
            }
        }
    };

    /**
     * Draws only from the cached flags and never queries the device: true maps to light_on and
     * false to light_off.
     */
    private void setDeviceState() {
        if (oneState) {
            iv_switch_one.setImageResource(R.mipmap.light_on);
        } else {
            iv_switch_one.setImageResource(R.mipmap.light_off);
        }
        if (twoState) {
            iv_switch_two.setImageResource(R.mipmap.light_on);
        } else {

            iv_switch_two.setImageResource(R.mipmap.light_off);
        }
        if (threeState) {
            iv_switch_three.setImageResource(R.mipmap.light_on);
        } else {
            iv_switch_three.setImageResource(R.mipmap.light_off);
        }
    }

    /**
     * 设备面板初始化
     */
    private void createDevices() {
        // Binds a panel to this device's iotId; the init callback's result is not acted on.
        if (devicesBean == null) {
            return;
        }
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                String res = String.valueOf(o);
            }
        });
    }

    /**
     * 获取设备的状态
     */
    private void getDevicesState() {
        // panelDevice only serves as a check that createDevices ran. The query itself goes through
        // IotAPIClientManager to "/thing/properties/get" with the device iotId, and onResponse
        // handles the answer.
        if (panelDevice != null) { // 获取属性列表

            Map<String, Object> params = new HashMap<>();
            params.put("iotId", devicesBean.getIotId());
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * 控制灯
     *
     * @param index  开关路数
     * @param action 1：开  0：关
     */
    private void controlDevice(final int index, final int action) {

        // Each control call initialises the SDK again, restarts discovery and uses its own panel
        // instance; setProperties below is issued from its init callback, and the panel is
        // released once the write completes.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        final PanelDevice device = new PanelDevice(devicesBean.getIotId());


        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("iotId", devicesBean.getIotId());
            JSONObject itemJson = new JSONObject();
            // index chooses the property name: 0 gives PowerSwitch, -1 gives CurtainOperation, 4
            // gives all three PowerSwitch_n, and anything else gives "PowerSwitch_" + index. For
            // example, controlDevice(2, 1) sends {"iotId":…, "items":{"PowerSwitch_2":1}}. onClick
            // only passes 1 to 3.
            if (index == 0) {
                itemJson.put("PowerSwitch", action);
            } else if (index == -1) {//窗帘
                itemJson.put("CurtainOperation", action);
            } else if (index == 4) {//全开全关
                itemJson.put("PowerSwitch_1", action);
                itemJson.put("PowerSwitch_2", action);
                itemJson.put("PowerSwitch_3", action);
            } else {
                itemJson.put("PowerSwitch_" + index, action);
            }
            params.put("items", itemJson);
            json.put("params", params);


            // Only params, holding iotId and items, is sent; the reply arrives as an object whose
            // string form is parsed as JSON below.
            final String body = params.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    device.uninit();
                    if (result != null) {
                        Log.d("结果:", String.valueOf(result));
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(result));
                            // The cache changes only when the reply's code is 200. Index 1 and 2
                            // update their own flag, and every other index writes threeState; the
                            // action value 1 means on and 0 means off.
                            if (jsonObject.getInt("code") == 200) {
                                if (index == 1) {
                                    if (action == 1) {
                                        oneState = true;
                                    } else {
                                        oneState = false;
                                    }
                                } else if (index == 2) {
                                    if (action == 1) {
                                        twoState = true;
                                    } else {
                                        twoState = false;
                                    }
                                } else {
                                    if (action == 1) {
                                        threeState = true;
                                    } else {
                                        threeState = false;
                                    }
                                }
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null result shows a failure toast, while a non-null reply with a code
                        // other than 200 changes nothing and shows nothing.
                        LinkToast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            device.init(mContext, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    device.setProperties(body, setCallback);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.iv_right://右上角跳转
                // The result from DeviceInfoActivity returns to onActivityResult with request code
                // 1.
                this.intent = new Intent(this, DeviceInfoActivity.class);
                this.intent.putExtra("device", devicesBean);
                startActivityForResult(this.intent, 1);
                break;
            // Toggle logic: it sends 0 when the cached state is on and 1 when it is off, and the
            // icon changes only after the device confirms with code 200.
            case R.id.ll_switch_one:
                if (oneState) {
                    controlDevice(1, 0);
                } else {
                    controlDevice(1, 1);
                }
                break;
            case R.id.ll_switch_two:
                if (twoState) {
                    controlDevice(2, 0);
                } else {
                    controlDevice(2, 1);
                }
                break;
            case R.id.ll_switch_three:
                if (threeState) {
                    controlDevice(3, 0);
                } else {
                    controlDevice(3, 1);
                }
                break;
            // Issues three separate single-channel writes with action 0, each creating its own
            // panel and callback, rather than one index-4 request.
            case R.id.ll_all_off:
                controlDevice(1, 0);
                controlDevice(2, 0);
                controlDevice(3, 0);
                break;
            // Three separate single-channel writes with action 1, one per channel, each confirmed
            // and cached on its own.
            case R.id.ll_all_on:
                controlDevice(1, 1);
                controlDevice(2, 1);
                controlDevice(3, 1);
                break;
            case R.id.ll_time:
                Bundle bundle = new Bundle();
                bundle.putString("iotId", devicesBean.getIotId());
                Router.getInstance().toUrl(this, "link://router/cloudtime", bundle);
                break;
        }

    }

    /**
     * 属性查询结果
     */
    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        // The response data is an object keyed by property name, each entry holding a value field,
        // and the same rule applies as for broadcasts: 1 is on, anything else is off. Keys missing
        // from the response leave their flag unchanged. A code other than 200 shows a toast and
        // keeps the old state, and JSON errors are only printed.
        try {
            if (response.getCode() == 200) {
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                if (jsonObject.has("PowerSwitch_1")) {
                    // PowerSwitch_1 is read as a string and parsed again, so its entry may arrive
                    // either as a nested object or as a JSON string.
                    JSONObject json = new JSONObject(jsonObject.getString("PowerSwitch_1"));
                    int value = json.getInt("value");
                    if (value == 1) {
                        oneState = true;
                    } else {
                        oneState = false;
                    }
                }

                if (jsonObject.has("PowerSwitch_2")) {
                    JSONObject json = jsonObject.getJSONObject("PowerSwitch_2");
                    int value = json.getInt("value");
                    if (value == 1) {
                        twoState = true;
                    } else {
                        twoState = false;
                    }
                }

                if (jsonObject.has("PowerSwitch_3")) {
                    JSONObject json = jsonObject.getJSONObject("PowerSwitch_3");
                    int value = json.getInt("value");
                    if (value == 1) {
                        threeState = true;
                    } else {
                        threeState = false;
                    }
                }
                // One repaint covers all three flags after they are updated together.
                mHandler.sendEmptyMessage(0);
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

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 broadcasts "REFRESH_DATA" locally, passes 1 back to this activity's own
        // caller and closes the screen; 1015 only shows a toast, and other codes do nothing.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        } else if (resultCode == 1015) {
            LinkToast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
        }
    }
}
