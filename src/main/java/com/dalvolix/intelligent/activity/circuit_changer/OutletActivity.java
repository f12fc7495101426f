/*
 * Shows and toggles a plug outlet passed in through the launching intent as the "device" extra.
 * The outlet's state lives in `oneState` and is written by three paths: the HTTP property query in
 * `onResponse`, the `setProperties` callback after a tap, and the local "HOUSE_DATA_STATE"
 * broadcast for this iotId. Each path posts message 0 to `mHandler`, which swaps the plug image
 * and state text. The property used throughout is "PowerSwitch" with no channel suffix. `onCreate`
 * builds the view before `createDevices`, and `createDevices` before the first query. Every tap
 * releases and replaces `panelDevice` with a fresh instance before sending.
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
 * Passes `this` as the `IoTCallback`, so the property query result arrives in `onResponse`.
 */
public class OutletActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    private TextView tv_title, tv_state;
    private ImageView iv_outlet;
    private LinearLayout ll_time, ll_page;

    private DeviceBean.DataBean devicesBean;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private PanelDevice panelDevice;
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;

    private boolean isOn = false;
    /**
     * True means the outlet reports "PowerSwitch" value 1. It drives the toggle direction and the
     * drawn image.
     */
    private boolean oneState = false;

    /**
     * 刷新
     */
    Handler mHandler = new Handler() {
        // State updates post message 0 here, so the view change runs on the looper of the thread
        // that built this field, which is the main thread for an activity.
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
        setContentView(R.layout.activity_outlet);
        mContext = this;
        // Initializes the TMP SDK and starts a 5000 ms discovery before the panel device is built.
        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        //控件
        initView();
        // `initView` must set `devicesBean` first, because both calls below read its iotId.
        createDevices();
        getDevicesState();
    }

    private void initView() {
        // Precondition: the launcher must put a `DeviceBean.DataBean` under "device". Without it
        // `devicesBean` is null and the title lookup below throws.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");

        iv_outlet = (ImageView) findViewById(R.id.iv_outlet);

        ll_page = (LinearLayout) findViewById(R.id.ll_page);

        tv_state = (TextView) findViewById(R.id.tv_state);

        // Uses the product name when the nickname is null or empty.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }

        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        findViewById(R.id.rl_power).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);

        //注册数据更新广播监听
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // The receiver is registered once here, in `onCreate`.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                // Closes the screen directly with `finish` rather than `onBackPressed`.
                finish();
            }
            break;
            case R.id.iv_right: {
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
            }
            break;
            case R.id.ll_time: {
                Bundle bun = new Bundle();
                bun.putString("iotId", devicesBean.getIotId());
                Router.getInstance().toUrl(this, "link://router/cloudtime", bun);
            }
            break;
            case R.id.rl_power:
                // Sends the opposite of the current state. `oneState` flips only once the device
                // answers code 200.
                if (oneState == true) {
                    controlDevice(1, 0);
                } else {
                    controlDevice(1, 1);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("OutletActivity", "onDestroy");
        // Ends whichever `PanelDevice` was assigned last, which after any tap is the one built in
        // `controlDevice`.
        panelDevice.uninit();
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    protected void onPause() {
        Log.d("OutletActivity", "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("OutletActivity", "onResume");
        super.onResume();
        // Skips the query and listener registration when no device was supplied.
        if (devicesBean == null) return;
        getDevicesState();// 从http获取数据实时获取设备状态
        //注册下行消息监听
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    private void setDeviceState() {
        // Uses `setImageResource`, whereas the single switch screen sets a background.
        if (oneState) {
            iv_outlet.setImageResource(R.drawable.plug_on);
            tv_state.setText(R.string.str_power_open);
        } else {
            iv_outlet.setImageResource(R.drawable.plug_off);
            tv_state.setText(R.string.str_power_close);
        }
    }


    /**
     * 创建panelDevice实例
     */
    private void createDevices() {
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The init callback's result is read but never acted on.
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
        // `panelDevice` is non-null once `createDevices` has run, so this normally sends the HTTP
        // query.
        if (panelDevice != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", devicesBean.getIotId());
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The `type` argument plays no part in the payload. For example, `controlDevice(1, 1)` sends
     * {"iotId":…,"items":{"PowerSwitch":1}}.
     */
    private void controlDevice(final int type, final int value) {
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        // Releases and replaces `panelDevice` with a new instance and calls `setProperties` on it
        // from its init callback.
        panelDevice.uninit();
        panelDevice = new PanelDevice(devicesBean.getIotId());
        JSONObject json = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("iotId", devicesBean.getIotId());

            JSONObject items = new JSONObject();
            items.put("PowerSwitch", value);
            params.put("items", items);
            // Only `params` is passed to `setProperties`; the `json` wrapper is built but not
            // sent.
            json.put("params", params);
            Log.d("参数", params.toString());
            final String body = params.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    // A null result shows "操作失败". A non-null result without code 200 leaves the
                    // state unchanged and shows nothing.
                    if (result != null) {
                        Log.d("结果:", String.valueOf(result));
                        JSONObject jsonResult = null;
                        try {
                            jsonResult = new JSONObject(String.valueOf(result));
                            // A missing "code" makes `getInt` throw, and the catch leaves
                            // `oneState` unchanged.
                            if (jsonResult.getInt("code") == 200) {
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

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {
            // A non-200 response shows "获取异常" and keeps the current display.
            if (ioTResponse.getCode() != 200) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }
            // The data maps property names to entries holding a "value". For example,
            // {"PowerSwitch":{"value":0}} sets `oneState` false, and only value 1 means on.
            JSONObject data = new JSONObject(ioTResponse.getData().toString());
            if (data.has("PowerSwitch")) {
                JSONObject jsonItems = new JSONObject(data.getString("PowerSwitch"));
                int value = jsonItems.getInt("value");
                if (value == 1) {
                    oneState = true;
                } else {
                    oneState = false;
                }
            }
            // Redraws even without a "PowerSwitch" entry, showing the current `oneState`.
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
                        // Pushes for other iotIds are dropped. A missing "iotId" or "items"
                        // throws, and the broad catch absorbs it.
                        if (devices.getString("iotId").equals(devicesBean.getIotId())) {
                            JSONObject items = devices.getJSONObject("items");
                            if (items.has("PowerSwitch")) {
                                JSONObject jsonItems = items.getJSONObject("PowerSwitch");
                                int value = jsonItems.getInt("value");
                                if (value == 1) {
                                    oneState = true;
                                } else {
                                    oneState = false;
                                }
                            }
                            // Redraws for every matching push, even one without a "PowerSwitch"
                            // item.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the info screen triggers a "REFRESH_DATA" broadcast, sends result 1
        // up to this screen's caller, and closes it.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }
}
