/*
 * Shows and toggles a smart socket. The device, its gateway and the device's first unit, taken as
 * a SmartSocket, are read from the launching intent. While the page is started, Messenger events
 * addressed to this class's name update the socket's on flag, the whole device or the title.
 * setDeviceState then redraws the state text, page background and outlet image from that flag.
 * Each resume sends a single-device info request to the gateway. A tap on the power row asks the
 * socket to switch to the opposite of its current flag.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.SmartSocket;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述：插座
 */

public class OutletActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_state;
    private LinearLayout ll_page;
    private TextView tv_title;
    private ImageView iv_outlet;

    private Device devicesBean;

    /**
     * First unit of the device. Its on flag is the only input setDeviceState reads.
     */
    private SmartSocket smartSocket;

    private Gateway gateway;

    //刷新设备状态
    public static final int REFRESH_DEVICE = 10;
    //刷新设备名称
    public static final int REFRESH_DEVICE_NAME = 11;
    //获取设备状态的消息
    public static final int GET_DEVICE_STATE = 12;
    /**
     * Runs on the main thread. Events whose type is not this class's name, and a null event, are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null
                && eventMessage.getEventType().equals(OutletActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case REFRESH_DEVICE:
                    JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                    try {
                        // Ids are compared lower-cased, so a report for "AB12" updates device
                        // "ab12". Reports for other devices are dropped.
                        if (jsonObject.getString("id").toLowerCase().equals(devicesBean.getId().toLowerCase())) {
                            // Partial reports are tolerated. Without "st" or without "on", nothing
                            // changes, so a report carrying other fields keeps the current
                            // display.
                            if (jsonObject.has("st")) {
                                JSONObject stateObject = jsonObject.getJSONObject("st");
                                if(stateObject.has("on")){
                                    if (stateObject.getBoolean("on")) {
                                        smartSocket.setOn(true);
                                    } else {
                                        smartSocket.setOn(false);
                                    }
                                    setDeviceState();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed report is only logged, and the display keeps its previous
                        // state.
                        e.printStackTrace();
                    }
                    break;

                case REFRESH_DEVICE_NAME:
                    tv_title.setText((String)eventMessage.getEventData());
                    break;
                case GET_DEVICE_STATE:
                    Device device = (Device) eventMessage.getEventData();
                    // A whole device object is accepted only when its id matches, compared
                    // lower-cased. The cached device and socket are then replaced together, so
                    // both refer to the same new data.
                    if (devicesBean.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                        devicesBean = (Device) eventMessage.getEventData();
                        smartSocket = (SmartSocket) devicesBean.getUnit(0);
                        setDeviceState();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Messenger.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Messenger.unregister(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet);
        initView();
    }

    private void initView() {

        // Finishes at once when no device extra is present, before the socket or any view is read.
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");

        if (devicesBean == null) {
            finish();
            return;
        }

        // The cast assumes unit 0 is a SmartSocket. This reference changes later only when a
        // matching GET_DEVICE_STATE event arrives.
        smartSocket = (SmartSocket) devicesBean.getUnit(0);

        iv_outlet = (ImageView) findViewById(R.id.iv_outlet);
        ll_page = (LinearLayout) findViewById(R.id.ll_page);
        tv_state = (TextView) findViewById(R.id.tv_state);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_power).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        devicesBean.getName();
        devicesBean.getDevTypeResId();
        // The title uses the device type's string resource when the name is empty or null, and the
        // name otherwise.
        if (TextUtils.isEmpty(devicesBean.getName())) {
            tv_title.setText(devicesBean.getDevTypeResId());
        } else{
            tv_title.setText(devicesBean.getName());
        }

        findViewById(R.id.iv_right).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the request when no device was supplied.
        if (devicesBean == null)
            return;

        // Asks the gateway, addressed by its ZigBee MAC, for this device's info on every resume.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()),gateway.getZigbeeMac());
    }

    /**
     * Sets text, page background and outlet image together from smartSocket.isOn(). For example,
     * true gives the power-open string with the "on" background and icon, and false gives the
     * "off" set.
     */
    private void setDeviceState() {
        if (smartSocket.isOn()) {
            tv_state.setText(mContext.getResources().getText(R.string.str_power_open));
            ll_page.setBackgroundResource(R.drawable.bg_for_outlet_on);
            iv_outlet.setImageResource(R.drawable.iv_outlet_on);
        } else {
            tv_state.setText(mContext.getResources().getText(R.string.str_power_close));
            ll_page.setBackgroundResource(R.drawable.bg_for_outlet_off);
            iv_outlet.setImageResource(R.drawable.iv_outlet_off);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                //进入更多页面
                Bundle bundle = new Bundle();
                // Passes the gateway and device to DeviceInfoActivity under the same keys this
                // page reads them from.
                bundle.putSerializable("gateway",gateway);
                bundle.putSerializable("device",devicesBean);
                startMyActivity(DeviceInfoActivity.class, bundle);
                break;
            // Sends the opposite of the socket's current flag. The display changes only when a
            // later event reports the new state.
            case R.id.rl_power:
                //切换第一路的开关状态
                smartSocket.open(!smartSocket.isOn());
                break;
            default:
                break;
        }
    }
}
