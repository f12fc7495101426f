/*
 * Shows one smart lock's state, battery level and recent event messages, and links to device info
 * and temporary passwords. onCreate starts the Tmp SDK, then initView, createDevices and the two
 * requests, in that order. initView must run first because it reads the device extra the other
 * steps depend on. Both requests report back to this activity's onResponse, which uses the request
 * path to tell them apart. Live lock-state pushes arrive as "HOUSE_DATA_STATE" local broadcasts;
 * UI changes from replies and broadcasts are posted with runOnUiThread.
 */
package com.dalvolix.intelligent.activity.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalvolix.intelligent.adapter.HistoryMessageAdapter;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.HistoryMessageBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;
import com.dalvolix.intelligent.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LockActivity extends BaseActivity implements View.OnClickListener, IoTCallback {

    private DeviceBean.DataBean devicesBean;
    private HistoryMessageAdapter historyMessageAdapter;
    private TextView tv_electricity;
    private ImageView iv_lock_circle_state;
    private TextView tv_lock_state;
    private LinearLayout ll_top;
    private ImageView iv_lock_state;//好像没用到

    /**
     * Created from the device's iotId in createDevices and released in onDestroy. The request
     * methods refuse to run while it is null.
     */
    private PanelDevice panelDevice;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_v2);
        // The SDK is set up and a 5000 ms device discovery is started before the panel device for
        // this lock is created.
        TmpSdk.init(this.getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000L, null);
        initView();
        createDevices();
        getDevicesState();
        getDevicesMessage();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tear-down mirrors setup: the panel device, the downstream listener from the latest
        // onResume, and the local broadcast receiver.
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
        // Without a device from the intent, resume neither refreshes nor listens.
        if (devicesBean == null) return;

        getDevicesState();
        // A new downstream listener is created and registered on each resume after the previous
        // one is removed; onDestroy removes the one held in the field.
        if (myIMobileDownstreamListener != null) {
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        try {
            // The notice-list path marks the message request; every other reply is treated as the
            // property reply from getDevicesState.
            if (request.getPath().contains("/message/center/device/notice/list")) {
                if (response.getCode() != 200 || response.getData() == null) {
                    return;
                }
                final List<HistoryMessageBean> historyMessageBeans = new ArrayList<>();
                // The data is a JSON array with one element per message.
                JSONArray jsonArray = new JSONArray(response.getData().toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    HistoryMessageBean historyMessageBean = new HistoryMessageBean();
                    // An element without "eventName" still becomes a bean, so the list keeps one
                    // row per element.
                    if (object.has("eventName")) {
                        historyMessageBean.setEventName(object.getString("eventName"));
                    }
                    historyMessageBeans.add(historyMessageBean);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setAdapterData replaces the whole list rather than adding to it.
                        setAdapterData(historyMessageBeans);
                    }
                });
            } else {
                // Any non-200 property reply shows a generic toast and leaves the shown state
                // unchanged.
                if (response.getCode() != 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LinkToast.makeText(mContext, "获取异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    ALog.d("data:", "获取设备属性:" + response.getData().toString());
                    JSONObject object = new JSONObject(response.getData().toString());
                    if (object.has("LockState")) {
                        // Here LockState is read as a string and parsed again into an object
                        // before its "value" is taken.
                        JSONObject jsonObject = new JSONObject(object.getString("LockState"));
                        final int value = jsonObject.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setLockState(value);
                            }
                        });
                    }
                    if (object.has("BatteryPercentage")) {
                        JSONObject jsonObject = object.getJSONObject("BatteryPercentage");
                        // BatteryPercentage is a nested object; a value of 80 is shown as
                        // "电量:80%".
                        final int value = jsonObject.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_electricity.setText("电量:" + value + "%");
                            }
                        });
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {

    }

    private void initView() {
        // The "device" extra is required; the title uses the nickname and falls back to the
        // product name when the nickname is empty.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        ll_top = findViewById(R.id.ll_top);
        iv_lock_circle_state = findViewById(R.id.iv_lock_circle_state);
        tv_lock_state = findViewById(R.id.tv_lock_state);
        tv_electricity = findViewById(R.id.tv_electricity);
        historyMessageAdapter = new HistoryMessageAdapter(mContext);
        ListView listView = findViewById(R.id.lv_message);
        listView.setAdapter(historyMessageAdapter);
        findViewById(R.id.tv_temporary_password).setOnClickListener(this);
        if(TextUtils.isEmpty(devicesBean.getNickName())){
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        }else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("HOUSE_DATA_STATE");
        // Local broadcasts with action "HOUSE_DATA_STATE" carry pushed property changes; see
        // myBroadcastReceiver.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Maps the lock state to UI. 0 gives the normal background and text, 2 means the door is not
     * locked, and any other value shows locked from inside. Both of those use the alarm
     * background.
     */
    private void setLockState(int LockState) {
        if (LockState == 0) {
            ll_top.setBackgroundResource(R.drawable.bg_for_magnetic);
            tv_lock_state.setText(R.string.str_normal);
        } else if (LockState == 2) {
            tv_lock_state.setText("门没上锁");
            ll_top.setBackgroundResource(R.drawable.bg_for_alarm);
        } else {
            tv_lock_state.setText("门内反锁");
            ll_top.setBackgroundResource(R.drawable.bg_for_alarm);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                // Opened with request code 1; onActivityResult reacts to result code 1 from it.
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_clear:
                // Clears only the local message list; nothing is sent to the server.
                historyMessageAdapter.clear();
                break;
            case R.id.tv_temporary_password:
                // Only locks with this one product key get the temporary password screen; all
                // others get a toast.
                if ("b146fFrzmBD".equals(devicesBean.getProductKey())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", devicesBean);
                    startMyActivity(TempPwdActivity.class, bundle);
                } else {
                    ToastUtil.showShortMessage(mContext, "该门锁不支持临时密码功能");
                }
                break;

        }

    }

    private void setAdapterData(List<HistoryMessageBean> historyMessageBeans) {
        historyMessageAdapter.clear();
        historyMessageAdapter.setDataList(historyMessageBeans);
    }


    private void createDevices(){
        panelDevice = new PanelDevice(devicesBean.getIotId());
        // The init result is not waited for; the property and message requests are sent right
        // after this returns.
        panelDevice.init(this.getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                String str = String.valueOf(o);
            }
        });
    }

    private void getDevicesState() {
        if (null == panelDevice) {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Map<String, Object> request = new HashMap<>();
            request.put("iotId", devicesBean.getIotId());
            // Asks for the device's current properties with API version 1.0.2; the reply is
            // handled in the else branch of onResponse.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", request, this);
        }
    }

    private void getDevicesMessage() {
        if (null == panelDevice) {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Map<String, Object> request = new HashMap<>();
            request.put("iotId", devicesBean.getIotId());
            // Asks for the device's notice list with API version 1.0.5; the reply is matched in
            // onResponse by this path.
            IotAPIClientManager.sendRequest(true, "/message/center/device/notice/list", "1.0.5", request, this);
        }
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if ("HOUSE_DATA_STATE".equals(intent.getAction())) {
                String message = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(message)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        // Pushes for other devices are skipped by comparing iotId. Only
                        // items.LockState.value is used; other items in the push are ignored.
                        if (jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                            JSONObject json = jsonObject.getJSONObject("items");
                            if (json.has("LockState")) {
                                JSONObject jsonObject1 = json.getJSONObject("LockState");
                                final int value = jsonObject1.getInt("value");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLockState(value);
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
        // Result code 1 from the device info screen triggers a local "REFRESH_DATA" broadcast. The
        // same code is passed up to this screen's caller, and the lock screen closes.
        if (resultCode == 1) {
            Intent set = new Intent();
            set.setAction("REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(set);
            setResult(1, set);
            finish();
        }
    }
}
