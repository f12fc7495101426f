/*
 * Shows live temperature, humidity and signal strength for one device passed in the launching
 * intent under "device". On create it builds a PanelDevice for the device's iotId, sets the title
 * and requests the current properties once, and onResponse fills the views from that reply. While
 * the screen is resumed, an inner downstream listener receives pushed messages, keeps only those
 * whose iotId matches, and updates the same views with the same parsing. The settings icon opens
 * DeviceInfoActivity, and a result code of 1 from it sends a refresh broadcast and closes this
 * screen too.
 */
package com.dalvolix.intelligent.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.IMobileDownstreamListener;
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
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TempHumiActivity extends BaseActivity implements View.OnClickListener, IoTCallback {
    private TextView tv_current_humidity, tv_temp_value, tv_lqi, tv_lqi_value;
    private DeviceBean.DataBean devicesBean;
    /**
     * Holds the latest pushed RSSI; it starts at 1 until a reading arrives. It is written on the
     * channel callback and read inside the posted Runnable, so the label shows whatever value is
     * current when that Runnable runs.
     */
    int state = 1;
    private PanelDevice panelDevice;
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh listener is made on each resume and kept in the field so onPause unregisters the
        // same instance.
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl();
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping delivery while paused keeps pushed updates from reaching the views of a screen
        // that is not in front.
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // panelDevice is never created when the activity finishes without a device
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    private void createDevices() {
        // The panel device is keyed by iotId and initialised with an empty completion callback, so
        // nothing waits for init to finish; the property read in getDevicesState goes through the
        // API client rather than this object.
        panelDevice = new PanelDevice(devicesBean.getIotId());
        IPanelCallback iPanelCallback = new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        };
        panelDevice.init(getBaseContext(), iPanelCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_humi);
        initView();

    }


    private void initView() {
        // The device must arrive as a Serializable extra named "device"; without it the screen
        // closes at once and nothing below runs, including createDevices.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        createDevices();
        // The title prefers the nickname and falls back to the product name when the nickname is
        // null or empty.
        if (TextUtils.isEmpty(devicesBean.getNickName()))
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        else
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        // The signal row is made visible only for these two product keys; for other products it
        // keeps its layout visibility, though the RSSI handlers still write to its views.
        if ("b1Ji3w5I9QL".equals(devicesBean.getProductKey())) {
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        }else if("b1y0MmQPzG2".equals(devicesBean.getProductKey())){
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        }
        tv_lqi_value = (TextView) findViewById(R.id.tv_lqi_value);
        tv_lqi = (TextView) findViewById(R.id.tv_lqi);
        tv_current_humidity = (TextView) findViewById(R.id.tv_current_humidity);
        tv_temp_value = (TextView) findViewById(R.id.tv_temp_value);
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Runs last so the text views are already looked up before any reply can reach onResponse.
        getDevicesState();
    }

    private void getDevicesState() {
        // createDevices sets panelDevice before this call, so the request goes out on the normal
        // path; the reply comes back to this activity's onResponse or onFailure.
        if (panelDevice != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("iotId", devicesBean.getIotId());

            IotAPIClientManager.sendRequest(true,
                    "/thing/properties/get",
                    "1.0.2",
                    params,
                    TempHumiActivity.this);
        } else {
            Toast.makeText(mContext, "异常", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right:
                // Opens device details with the same device and request code 1; onActivityResult
                // reacts only to the result code.
                intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Failures are dropped: the views keep their layout text and no message is shown.
     */
    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
        try {
            // Only a 200 code is parsed; any other code shows a short error toast instead.
            if (response.getCode() == 200) {
                ALog.d("data:", "获取设备属性:" + response.getData().toString());
                // The data is read as a JSON object keyed by property name, each holding a
                // "value". Absent properties are skipped, but a property lacking "value" throws
                // JSONException, which is caught below and skips every property after it.
                JSONObject obj = new JSONObject(response.getData().toString());
                if (obj.has("CurrentTemperature")) {
                    final double t = obj.getJSONObject("CurrentTemperature").getDouble("value");
                    // The cast truncates toward zero, e.g. 23.7 becomes 23 and -0.5 becomes 0;
                    // runOnUiThread posts the update to the main thread, or runs it at once if
                    // already there.
                    final int temp_value = (int) t;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_temp_value.setText(String.valueOf(temp_value));
                        }
                    });
                }
                if (obj.has("CurrentHumidity")) {
                    final double h = obj.getJSONObject("CurrentHumidity").getDouble("value");
                    final int humi_value = (int) h;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_current_humidity.setText("湿度:" + humi_value + "%");
                        }
                    });
                }
                if (obj.has("RSSI")) {
                    // Re-parsing the getString output accepts RSSI either as a nested object or as
                    // JSON text, since getString on an object returns its JSON text.
                    JSONObject object = new JSONObject(obj.getString("RSSI"));
                    final int rssi = object.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_lqi.setText(rssi + "dBm");
                            // The byte cast leaves values from -128 to 127 unchanged. Readings
                            // above -60 show high, above -80 up to -60 show middle, and
                            // below -80 show small; exactly -80 falls to the last branch
                            // and shows small. E.g. -65 gives middle and -20
                            // gives high.
                            byte state = (byte) rssi;
                            if (state > -60) {
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
                            } else if (state > -80 && state <= -60) {
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
                            } else if (state < -80) {
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                            } else {
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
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


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 acts, whatever the request code: the local REFRESH_DATA broadcast
        // lets other screens reload, the same intent goes back as result 1 to this screen's
        // caller, and this screen closes.
        if (resultCode == 1) {
            Intent intent = new Intent();
            intent.setAction( "REFRESH_DATA");
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            setResult(1, intent);
            finish();
        }
    }


    /**
     * Parses each pushed cmd as JSON and applies the same property handling as onResponse, but
     * only when the message's iotId equals this screen's device.
     */
    private class MyIMobileDownstreamListenerImpl implements IMobileDownstreamListener {
        @Override
        public void onCommand(String topic, String cmd) {
            try {
                JSONObject obj = new JSONObject(cmd);
                if (obj.has("iotId")) {
                    // Messages without iotId or for another device are ignored; a malformed
                    // payload is caught and only logged.
                    if (obj.getString("iotId").equals(devicesBean.getIotId())) {
                        ALog.d("data:", "状态监听数据:" + cmd);
                        obj = obj.getJSONObject("items");
                        if (obj.has("CurrentTemperature")) {
                            final double t = obj.getJSONObject("CurrentTemperature").getDouble("value");
                            final int temp_value = (int) t;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_temp_value.setText(String.valueOf(temp_value));
                                }
                            });
                        }
                        if (obj.has("CurrentHumidity")) {
                            final double h = obj.getJSONObject("CurrentHumidity").getDouble("value");
                            final int humi_value = (int) h;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_current_humidity.setText("湿度:" + humi_value + "%");
                                }
                            });
                        }
                        if (obj.has("RSSI")) {
                            JSONObject object = new JSONObject(obj.getString("RSSI"));
                            // Unlike onResponse, the value goes into the shared state field rather
                            // than a local, so the Runnable reads the field when it runs.
                            state = object.getInt("value");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_lqi.setText(state + "dBm");
                                    byte s = (byte) state;
                                    // Same signal buckets as in onResponse, e.g. -85 shows small
                                    // and -45 shows high.
                                    if (s > -60) {
                                        tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
                                    } else if (s > -80 && s <= -60) {
                                        tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
                                    } else if (s < -80) {
                                        tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                    } else {
                                        tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                    }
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
        public boolean shouldHandle(String topic) {
            // Accepting every topic hands all messages to onCommand, where the iotId check does
            // the filtering.
            return true;
        }
    }
}
