/*
 * Shows and toggles a two-channel switch panel for the device passed in the "device" extra. Switch
 * state arrives three ways: the cloud properties query answered in onResponse, "HOUSE_DATA_STATE"
 * local broadcasts, and the success callback of a property write. Each path sets oneState or
 * twoState and posts message 0, so setDeviceState repaints both icons. A click on a channel sends
 * the opposite of its current flag through the PanelDevice, which createDevices must first build
 * from the device's iotId. A result code of 1 from the device info screen closes this screen and
 * broadcasts "REFRESH_DATA".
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
 * 两路开关面板
 */


public class TwoSwitchActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    /**
     * 定时
     */
    private LinearLayout ll_time;
    /**
     * The device this screen controls, read from the intent extra; its iotId keys every request
     * and filters incoming broadcasts.
     */
    private DeviceBean.DataBean devicesBean;

    /**
     * Only the most recent listener registered in onResume is kept here, and that is the one
     * onDestroy unregisters.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private LinearLayout ll_switch_one;
    private ImageView iv_switch_one;
    private ImageView iv_switch_two;
    private LinearLayout ll_switch_two;
    private RelativeLayout rl_bg;
    private TextView tv_right;

    /**
     * Built in createDevices and rebuilt before each write, so property writes always go through a
     * panel bound to the current iotId.
     */
    private PanelDevice panelDevice;

    /**
     * Cached on/off flags for channels 1 and 2; they read as off until a query, broadcast or
     * successful write sets them, and clicks use them to pick the value to send.
     */
    private boolean oneState = false;
    private boolean twoState = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_switch);
        // The SDK is set up and a 5000 ms discovery is started before the panel is created, with
        // null passed for the other discovery arguments.
        TmpSdk.init(this.getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        initView();
        createDevices();
        // The first state query runs after createDevices because getDevicesState only sends when
        // panelDevice is non-null.
        getDevicesState();
    }

    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        // Without the extra, no views are bound and no broadcast receiver is registered.
        if (null == devicesBean) return;
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // An empty nickname falls back to the product name for the title.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        findViewById(R.id.iv_right).setOnClickListener(this);
        ll_switch_one = (LinearLayout) findViewById(R.id.ll_switch_one);
        iv_switch_one = (ImageView) findViewById(R.id.iv_switch_one);
        iv_switch_two = (ImageView) findViewById(R.id.iv_switch_two);
        ll_switch_two = (LinearLayout) findViewById(R.id.ll_switch_two);
        ll_time = (LinearLayout) findViewById(R.id.ll_time);
        ll_switch_two.setOnClickListener(this);
        ll_switch_one.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // Registered with the local manager, so only broadcasts sent inside this app through
        // LocalBroadcastManager reach the receiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Built while the activity is constructed, so handleMessage runs on that thread and can touch
     * views; background callbacks only set flags and post message 0 here.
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
     * Maps each flag to the light_on or light_off image; it reads both flags, so one message
     * repaints both channels.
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
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) return;
            String action = intent.getAction();
            if (!"HOUSE_DATA_STATE".equals(action)) return;
            String deviceData = intent.getStringExtra("deviceData");
            if (!TextUtils.isEmpty(deviceData)) {
                try {
                    JSONObject jsonObject = new JSONObject(deviceData);
                    JSONObject items;
                    // Reports for other devices are ignored. For example, items
                    // {"PowerSwitch_2":{"value":0}} sets twoState to false, leaves oneState
                    // unchanged and repaints once.
                    if (jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                        items = jsonObject.getJSONObject("items");
                        if (items.has("PowerSwitch_1")) {
                            // Only a value of exactly 1 counts as on; any other integer counts as
                            // off.
                            if (items.getJSONObject("PowerSwitch_1").getInt("value") == 1) {
                                oneState = true;
                            } else {
                                oneState = false;
                            }
                        }
                        if (items.has("PowerSwitch_2")) {
                            if (items.getJSONObject("PowerSwitch_2").getInt("value") == 1) {
                                twoState = true;
                            } else {
                                twoState = false;
                            }
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void createDevices() {
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The outcome of init is not checked, and later calls go ahead whether or not it
        // succeeded.
        panelDevice.init(this.getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean isSuccess, Object data) {
                String result = String.valueOf(data);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the panel built in createDevices, then stops both the cloud downstream listener
        // and the local receiver.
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
        if (devicesBean == null) return;
        // Queries the state again each time the screen returns to the foreground, then replaces
        // the downstream listener with a new one.
        getDevicesState();
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    /**
     * 获取设备状态
     */
    private void getDevicesState() {
        if (null != panelDevice) {
            Map<String, Object> map = new HashMap<>();
            map.put("iotId", devicesBean.getIotId());
            // Asks the cloud for all current properties of this device; the reply comes back to
            // this activity's onResponse, or onFailure, because the activity is passed as the
            // callback.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", map, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 控制设备状态  index路数  ： value 1 开 0 关
     */
    private void controlDevice(final int index, final int value) {
        // Each write sets up the SDK, starts discovery and rebuilds the panel, and sends once its
        // init completes.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        panelDevice = new PanelDevice(devicesBean.getIotId());
        JSONObject json = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("iotId", devicesBean.getIotId());
            JSONObject items = new JSONObject();
            // Index 0 writes "PowerSwitch", -1 writes "CurtainOperation", and any other index
            // writes "PowerSwitch_<index>". For example, controlDevice(1, 1) sends
            // {"iotId":…,"items":{"PowerSwitch_1":1}}.
            if (index == 0) {
                items.put("PowerSwitch", value);
            } else if (index == -1) {
                items.put("CurtainOperation", value);
            } else
                items.put("PowerSwitch_" + index, value);
            jsonObject.put("items", items);
            json.put("params", jsonObject);
            // Only the inner object carrying iotId and items is passed to setProperties.
            final String body = jsonObject.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean isSuccess, Object data) {
                    if (data != null) {
                        Log.d("结果:", String.valueOf(data));
                        try {
                            JSONObject jsonObject = new JSONObject(String.valueOf(data));
                            // A flag changes only after a reply with code 200; index 1 updates
                            // oneState and every other index updates twoState.
                            if (jsonObject.getInt("code") == 200) {
                                if (index == 1) {
                                    if (value == 1) {
                                        oneState = true;
                                    } else {
                                        oneState = false;
                                    }
                                } else {
                                    if (value == 1) {
                                        twoState = true;
                                    } else {
                                        twoState = false;
                                    }
                                }
                                mHandler.sendEmptyMessage(0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A null reply shows a failure toast and leaves the flags as they were.
                        LinkToast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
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

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_time:
                Bundle bundle = new Bundle();
                bundle.putString("iotId", devicesBean.getIotId());
                // Opens the cloud timer screen through the router, passing only the iotId.
                Router.getInstance().toUrl(this, "link://router/cloudtime", bundle);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                // Request code 1; onActivityResult acts on the result code alone.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_switch_one:
                // Sends the opposite of the cached state: an on channel is sent 0 and an off
                // channel is sent 1.
                if (oneState) {
                    controlDevice(1, 0);
                } else
                    controlDevice(1, 1);
                break;
            case R.id.ll_switch_two:
                if (twoState) {
                    controlDevice(2, 0);
                } else
                    controlDevice(2, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the info screen hands "REFRESH_DATA" back to the caller, broadcasts
        // the same action locally, and closes this screen.
        if (resultCode == 1) {
            Intent resultIntent = new Intent();
            resultIntent.setAction("REFRESH_DATA");
            setResult(1, resultIntent);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("REFRESH_DATA"));
            finish();
        }
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {
            if (ioTResponse.getCode() == 200) {
                // The response data holds one object per property, each with a "value"; properties
                // that are absent leave their flag unchanged.
                JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());
                if (jsonObject.has("PowerSwitch_1")) {
                    if (new JSONObject(jsonObject.getString("PowerSwitch_1")).getInt("value") == 1) {
                        oneState = true;
                    } else
                        oneState = false;
                }
                if (jsonObject.has("PowerSwitch_2")) {
                    if (jsonObject.getJSONObject("PowerSwitch_2").getInt("value") == 1) {
                        twoState = true;
                    } else {
                        twoState = false;
                    }
                }
                mHandler.sendEmptyMessage(0);
            } else {
                // A code other than 200 shows an error toast, and the cached flags and icons stay
                // as they were.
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
}
