/*
 * Controls one curtain motor, passed in the "device" intent extra. On creation it sets up the
 * local device SDK, creates a PanelDevice for the iotId and fetches the device's properties
 * through the cloud API. CurtainPosition values from that reply and from pushed downstream
 * messages are stored in state. The open, pause and close buttons send CurtainOperation values 1,
 * 2 and 0 through controlDevice. The info button passes state to DeviceInfoActivity; if that
 * screen returns result 1, this one broadcasts REFRESH_DATA locally and finishes with the same
 * result.
 */
package com.dalvolix.intelligent.activity.electric;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电机
 */

public class ElectircMachineActivity extends BaseActivity implements View.OnClickListener, IoTCallback {


    /**
     * Read from the "device" extra. It must be present, because the title and every request use it
     * without a null check.
     */
    private DeviceBean.DataBean devicesBean;
    /**
     * Replaced with a new instance on every control command.
     */
    private PanelDevice panelDevice;
    /**
     * Registered in onStart and unregistered in onDestroy.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    private RelativeLayout rl_curtain_open, rl_curtain_pause, rl_curtain_close;
    /**
     * Last CurtainPosition value received, or 0 until a value arrives. It is forwarded as
     * "position" to the info screen.
     */
    int state;

    /**
     * 创建Handler
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 is sent after each property reply or matching push.
            switch (msg.what) {
                case 0:
                    break;
            }
        }
    };

    /**
     * createDevices must run before getDevicesState, which fetches only when panelDevice is set
     * and otherwise shows a toast.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_local);
        mContext = this;
        initView();
        // Initialises the SDK and starts local discovery with 5000 as the time argument, before
        // the panel device is created.
        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        initView();
        createDevices();
        getDevicesState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl();
        // Pushes arrive through the callback below and are filtered there by iotId.
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        // The title uses the nickname when one is set and falls back to the product name.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());

        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        rl_curtain_open = (RelativeLayout) findViewById(R.id.rl_curtain_open);
        rl_curtain_pause = (RelativeLayout) findViewById(R.id.rl_curtain_pause);
        rl_curtain_close = (RelativeLayout) findViewById(R.id.rl_curtain_close);
        rl_curtain_open.setOnClickListener(this);
        rl_curtain_pause.setOnClickListener(this);
        rl_curtain_close.setOnClickListener(this);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_right:
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                intent.putExtra("position", state);
                // Request code 1; any result code 1 that comes back is handled in
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_curtain_open:
                // Index -1 selects the CurtainOperation key in controlDevice.
                controlDevice(-1, 1);
                break;
            case R.id.rl_curtain_pause:
                controlDevice(-1, 2);
                break;
            case R.id.rl_curtain_close:
                controlDevice(-1, 0);
                break;
        }
    }

    private void createDevices() {
        // Binds the panel to this device's iotId; the init result is read but never acted on.
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(final boolean isSuccess, final Object result) {
                String ret = String.valueOf(result);
            }
        });
    }

    private void getDevicesState() {
        if (panelDevice != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("iotId", devicesBean.getIotId());
            // Property get request, version 1.0.2; the reply lands in onResponse.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", paramsMap, this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {

    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        // Only code 200 is parsed; any other code shows a toast and leaves state unchanged.
        if (response.getCode() == 200) {
            try {
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                // The property is a nested object, so {"CurtainPosition":{"value":50}} sets state
                // to 50. A reply without it leaves state as it was.
                if (jsonObject.has("CurtainPosition")) {
                    JSONObject data_jsonObject = new JSONObject(jsonObject.getString("CurtainPosition"));
                    state = data_jsonObject.getInt("value");
                }
                mHandler.sendEmptyMessage(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
    }

    private class MyIMobileDownstreamListenerImpl implements IMobileDownstreamListener {

        @Override
        public void onCommand(String topic, String payload) {
            try {
                JSONObject jsonObject = new JSONObject(payload);
                // Pushes for other devices are skipped, since shouldHandle accepts every topic.
                if (jsonObject.has("iotId")) {
                    if (jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                        ALog.d("data:", "状态监听数据:" + payload);
                        // The pushed property values sit under "items", in the same value shape as
                        // the fetch reply.
                        JSONObject data_jsonObject = jsonObject.getJSONObject("items");
                        if (data_jsonObject.has("CurtainPosition")) {
                            data_jsonObject = data_jsonObject.getJSONObject("CurtainPosition");
                            state = data_jsonObject.getInt("value");
                        }
                        mHandler.sendEmptyMessage(0);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean shouldHandle(String topic) {
            // Every topic is accepted; the matching is done by iotId inside onCommand.
            return true;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 from the info screen is passed on upward, after a REFRESH_DATA local broadcast
        // so listeners reload.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }


    //发送控制指令
    private void controlDevice(int index, int state) {
        // The SDK is set up again and a fresh PanelDevice is created on each call before
        // properties are set. The key depends on index: 0 gives PowerSwitch, -1 gives
        // CurtainOperation, and any other n gives PowerSwitch_n. The state parameter hides the
        // field of the same name.
        TmpSdk.init(mContext, new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        panelDevice = new PanelDevice(devicesBean.getIotId());

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("iotId", devicesBean.getIotId());

            JSONObject items = new JSONObject();

            if (index == 0) {
                items.put("PowerSwitch", state);
            } else if (index == -1) {
                items.put("CurtainOperation", state);
            } else {
                items.put("PowerSwitch_" + index, state);
            }

            // For controlDevice(-1, 2) this builds {"iotId":id,"items":{"CurtainOperation":2}}.
            params.put("items", items);
            jsonObject.put("params", params);
            // Only the params object is sent as the property string, and its completion result is
            // ignored.
            final String body = params.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {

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


}
