/*
 * Shows one device's air-quality readings, namely PM2.5 with a graded label and background colour,
 * PM1, PM10, battery level and a signal-strength label, from two sources that update the same
 * views. When the screen is created and each time it resumes, the current properties are fetched
 * over the IoT API client, and the response comes back to onResponse through this activity's
 * IoTCallback implementation. While the activity is in the foreground, an inner listener also
 * receives downstream push messages from MobileChannel. It keeps only those carrying this device's
 * iotId and applies the same parsing and display rules. A PanelDevice is created for the device on
 * first load, and its presence is what lets getDevicesState send a request.
 */
package com.dalvolix.intelligent.activity.sensor;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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

/**
 * Acts as the click handler for the header icons and as the IoT API callback for its own property
 * requests.
 */
public class PmSensorActivity extends BaseActivity implements View.OnClickListener, IoTCallback {


    private LinearLayout ll_top;
    private TextView tv_current_humidity;
    private TextView tv_lqi_value;
    private TextView tv_bat;
    private TextView tv_temp_value;
    private TextView tv_pm1;
    private TextView tv_pm10;
    /**
     * Device passed in the launching Intent under "device". All requests and push filtering key
     * off its iotId.
     */
    private DeviceBean.DataBean devicesBean;
    /**
     * Only ever created in createDevices and released in onDestroy. Here it serves as the gate
     * that getDevicesState checks.
     */
    private PanelDevice panelDevice;
    /**
     * Latest RSSI value from a push message. It is written on the channel's thread and read later
     * inside a posted Runnable, so the label reflects whatever value the field holds when that
     * Runnable runs.
     */
    int state = 1;
    /**
     * A new instance is made on every resume. onPause and onDestroy unregister whichever instance
     * is current.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // panelDevice is null when the activity finished early because no device extra was
        // present.
        if (panelDevice != null) {
            panelDevice.uninit();
        }
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push updates stop while the screen is not visible. onResume registers again and
        // re-fetches, so readings missed in between are picked up.
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // devicesBean is null only when initView has already called finish(), so no request or
        // listener is set up in that case.
        if (devicesBean == null) {
            return;
        }
        // On the first display this runs right after the request made at the end of initView, so
        // two property requests go out. Their responses are handled identically.
        getDevicesState();
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl();
        // The true flag is passed through to MobileChannel as given. Which messages reach
        // onCommand is decided by shouldHandle below.
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_sensor);
        initView();
    }

    private void createDevices() {
        // The PanelDevice is bound to the device's iotId. The init result is ignored, and nothing
        // here waits for onComplete before requests are sent.
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
    }

    private void initView() {
        // The device must arrive as a Serializable extra. Without it the screen closes before any
        // view lookup or request.
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        if (devicesBean == null) {
            finish();
            return;
        }
        createDevices();

        // The user-set nickname takes priority. The product name is shown when the nickname is
        // null or empty.
        if (TextUtils.isEmpty(devicesBean.getNickName())) {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        } else {
            ((TextView) findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        // The signal row is made visible only for these two product keys. For any other product it
        // keeps whatever visibility the layout gives it.
        if ("b1Ji3w5I9QL".equals(devicesBean.getProductKey())) {
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        } else if ("b1y0MmQPzG2".equals(devicesBean.getProductKey())) {
            findViewById(R.id.ll_lqi).setVisibility(View.VISIBLE);
        }
        // Views are looked up after setContentView in onCreate, which must run first or these
        // lookups return null.
        ll_top = findViewById(R.id.ll_top);
        tv_current_humidity = findViewById(R.id.tv_current_humidity);
        tv_lqi_value = findViewById(R.id.tv_lqi_value);
        tv_bat = findViewById(R.id.tv_bat);
        tv_pm1 = findViewById(R.id.tv_pm1);
        tv_pm10 = findViewById(R.id.tv_pm10);
        tv_temp_value = findViewById(R.id.tv_temp_value);

        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // Called last so every TextView used by onResponse is already bound when a response can
        // arrive.
        getDevicesState();
    }

    private void getDevicesState() {
        // When the PanelDevice exists, the request goes through IotAPIClientManager with this
        // activity as the callback. Otherwise a short error toast is shown and nothing is sent.
        if (panelDevice != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("iotId", devicesBean.getIotId());
            // Asks the cloud for all current properties of this iotId via the
            // "/thing/properties/get" API, version "1.0.2". The reply arrives in onResponse or
            // onFailure.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", params, this);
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
                // Opens the device info screen for the same device using the inherited intent
                // field. Request code 1 routes its result to onActivityResult.
                intent = new Intent(PmSensorActivity.this, DeviceInfoActivity.class);
                intent.putExtra("device", devicesBean);
                startActivityForResult(intent, 1);
                break;
        }
    }


    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
        try {
            // Only code 200 is parsed. Any other code shows a toast and leaves the displayed
            // values unchanged.
            if (ioTResponse.getCode() == 200) {
                ALog.d("data:", "获取设备属性:" + ioTResponse.getData().toString());
                // The response data is expected to be a JSON object whose keys are property
                // identifiers, each holding an object with a numeric "value".
                JSONObject jsonObject = new JSONObject(ioTResponse.getData().toString());
                // Each property is handled independently, so a response that lacks a key simply
                // leaves that view as it was.
                if (jsonObject.has("BatteryPercentage")) {
                    JSONObject object = jsonObject.getJSONObject("BatteryPercentage");
                    // The value is truncated, not rounded, so a battery level of 87.9 is shown as
                    // 87.
                    int battery = (int) object.getDouble("value");
                    // View updates are posted with runOnUiThread so they happen on the main thread
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_bat.setText(String.valueOf(battery));
                        }
                    });
                }
                if (jsonObject.has("PM25")) {
                    JSONObject object = jsonObject.getJSONObject("PM25");
                    // Despite the variable name, this holds the truncated PM25 reading that drives
                    // both the grade text and the top background.
                    int pm25 = (int) object.getDouble("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Bands are inclusive at their upper edge. For example, 75.9 truncates
                            // to 75, falls in (50, 100], and shows the second grade with the blue
                            // background. Exactly 100 still gives blue, and 101 gives orange.
                            if (pm25 <= 50) {
                                tv_current_humidity.setText("空气质量  优");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_green);
                            } else if (pm25 > 50 && pm25 <= 100) {
                                tv_current_humidity.setText("空气质量  良");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_blue);
                            } else if (pm25 > 100 && pm25 <= 150) {
                                tv_current_humidity.setText("空气质量  轻度污染");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_orange);
                            } else if (pm25 > 150 && pm25 <= 200) {
                                tv_current_humidity.setText("空气质量  中度污染");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_red);
                            } else if (pm25 > 200 && pm25 <= 300) {
                                tv_current_humidity.setText("空气质量  重度污染");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_purple);
                            } else if (pm25 > 300) {
                                tv_current_humidity.setText("空气质量  严重污染");
                                ll_top.setBackgroundResource(R.drawable.bg_pm25_brown);
                            }
                            // The raw PM25 number goes into tv_temp_value, which is where the
                            // PM2.5 figure is displayed on this screen.
                            tv_temp_value.setText(pm25  + "");
                        }
                    });
                }
                // PM10 and PM1 are shown only as their truncated integers, with no grading.
                if (jsonObject.has("PM10")) {
                    JSONObject object = jsonObject.getJSONObject("PM10");
                    int pm10 = (int) object.getDouble("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_pm10.setText(pm10 + "");

                        }
                    });
                }
                if (jsonObject.has("PM1")) {
                    JSONObject object = jsonObject.getJSONObject("PM1");
                    int pm1 = (int) object.getDouble("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_pm1.setText(pm1 + "");

                        }
                    });
                }

                if (jsonObject.has("RSSI")) {
                    // RSSI is read through getString and parsed again, so this works whether the
                    // entry is a nested object or a JSON string of one.
                    JSONObject object = new JSONObject(jsonObject.getString("RSSI"));
                    // getInt truncates a fractional RSSI before it is widened back to double.
                    final double rssiValue = object.getInt("value");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The cast to byte keeps typical negative dBm readings unchanged: -65
                            // stays -65, which falls in (-80, -60] and shows the middle label.
                            byte state = (byte) rssiValue;
                            // Readings above -60 count as high, and (-80, -60] as middle.
                            // Everything else, including exactly -80, ends up with the small
                            // label through one of the last two branches.
                            if (state > -60) {  //high
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
                            } else if (state > -80 && state <= -60) {//middle
                                tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
                            } else if (state < -80) {//small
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
            // A malformed payload or a property entry missing "value" aborts the rest of the
            // parsing. Updates already posted for earlier keys still apply.
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing on screen, and the last shown values stay visible.
     */
    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any child result of 1 triggers the
        // refresh-and-close path.
        if (resultCode == 1) {
            Intent intent1 = new Intent();
            intent1.setAction("REFRESH_DATA");
            // A local "REFRESH_DATA" broadcast lets other screens in the app that registered for
            // it reload their data.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            // The same result code 1 is passed back to this screen's own caller before it closes,
            // so the signal propagates up the stack.
            setResult(1, intent1);
            finish();
        }
    }

    /**
     * Receives push messages from MobileChannel while registered between onResume and onPause, and
     * mirrors the response parsing in onResponse.
     */
    private class MyIMobileDownstreamListenerImpl implements IMobileDownstreamListener {
        @Override
        public void onCommand(String topic, String data) {
            try {
                // The second argument is treated as the JSON payload. Any text that is not a JSON
                // object lands in the JSONException handler.
                JSONObject jsonObject = new JSONObject(data);
                // This is the only filter on incoming messages. Payloads without an iotId, or for
                // another device, are ignored.
                if (jsonObject.has("iotId") && jsonObject.getString("iotId").equals(devicesBean.getIotId())) {
                    ALog.d("data:", "状态监听数据:" + data);
                    jsonObject = jsonObject.getJSONObject("items");
                    if (jsonObject.has("BatteryPercentage")) {
                        JSONObject object = jsonObject.getJSONObject("BatteryPercentage");
                        final int battery = (int) object.getDouble("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_bat.setText(String.valueOf(battery));
                            }
                        });
                    }
                    if (jsonObject.has("PM25")) {
                        JSONObject object = jsonObject.getJSONObject("PM25");
                        // Same PM25 grading as in onResponse. Both copies must be changed together
                        // to keep pushed and fetched values looking alike.
                        final int pm25 = (int) object.getDouble("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pm25 <= 50) {
                                    tv_current_humidity.setText("空气质量  优");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_green);
                                } else if (pm25 > 50 && pm25 <= 100) {
                                    tv_current_humidity.setText("空气质量  良");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_blue);
                                } else if (pm25 > 100 && pm25 <= 150) {
                                    tv_current_humidity.setText("空气质量  轻度污染");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_orange);
                                } else if (pm25 > 150 && pm25 <= 200) {
                                    tv_current_humidity.setText("空气质量  中度污染");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_red);
                                } else if (pm25 > 200 && pm25 <= 300) {
                                    tv_current_humidity.setText("空气质量  重度污染");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_purple);
                                } else if (pm25 > 300) {
                                    tv_current_humidity.setText("空气质量  严重污染");
                                    ll_top.setBackgroundResource(R.drawable.bg_pm25_brown);
                                }
                                tv_temp_value.setText(pm25 + "");
                            }
                        });
                    }
                    if (jsonObject.has("PM10")) {
                        JSONObject object = jsonObject.getJSONObject("PM10");
                        final int pm10 = (int) object.getDouble("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_pm10.setText(pm10 + "");

                            }
                        });
                    }
                    if (jsonObject.has("PM1")) {
                        JSONObject object = jsonObject.getJSONObject("PM1");
                        final int pm1 = (int) object.getDouble("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_pm1.setText(pm1 + "");

                            }
                        });
                    }

                    if (jsonObject.has("RSSI")) {
                        JSONObject object = new JSONObject(jsonObject.getString("RSSI"));
                        // Unlike the response path, the RSSI value is stored in the shared state
                        // field rather than in a local, and it is read again inside the Runnable.
                        state = object.getInt("value");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the same byte cast and thresholds as the response path.
                                // With the field's initial value of 1, the else branch shows the
                                // small label.
                                byte state1 = (byte) state;
                                if (state1 > -60) {  //high
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
                                } else if (state1 > -80 && state1 <= -60) {//middle
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
                                } else if (state1 < -80) {//small
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                } else {
                                    tv_lqi_value.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Accepting every message sends all downstream traffic to onCommand, which leaves the
         * device filtering to the iotId check there.
         */
        @Override
        public boolean shouldHandle(String topic) {
            return true;
        }
    }

}
