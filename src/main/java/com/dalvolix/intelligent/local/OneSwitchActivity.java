/*
 * Shows and toggles a single on/off switch device. The device and its gateway come from the
 * launching intent. Each time the page resumes, it sends a single-device info request to the
 * gateway. While the page is started, it listens on Messenger for events whose type is this
 * class's name. Those events update the cached on/off flag, the switch image or the title. A tap
 * on the switch sends the opposite of the cached flag to the device's first unit.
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
import com.dalvolix.intelligent.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 文件描述：单开关面板页面
 */

public class OneSwitchActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_state,tv_title;

    private Device devicesBean;
    /**
     * Last known on/off state of unit 0. Only incoming events and setState change it, so a tap
     * never flips it locally.
     */
    private boolean oneState;
    private LinearLayout rl_switch;
    private ImageView iv_switch;

    private Gateway gateway;

    //刷新设备状态
    public static final int REFRESH_DEVICE = 10;
    //刷新设备名称
    public static final int REFRESH_DEVICE_NAME = 11;

    //获取设备状态的消息
    public static final int GET_DEVICE_STATE = 12;
    /**
     * Runs on the main thread, so views can be touched directly. Events whose type is not this
     * class's name are ignored, as is a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        if (eventMessage != null
                && eventMessage.getEventType().equals(OneSwitchActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case REFRESH_DEVICE:
                    try {
                        JSONObject jsonObject = (JSONObject) eventMessage.getEventData();
                        // Ids are compared lower-cased, so "AB12" and "ab12" match. Reports for
                        // other devices fall through untouched.
                        if (jsonObject.getString("id").toLowerCase().equals(devicesBean.getId().toLowerCase())) {
                            if (jsonObject.getJSONObject("st").getBoolean("on")) {
                                oneState = true;
                                iv_switch.setImageResource(R.drawable.ic_switch_on);
                            } else {
                                oneState = false;
                                iv_switch.setImageResource(R.drawable.ic_switch_off);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure is shown as a short toast instead of ending the handler with
                        // an exception. This covers a missing "id", "st" or "on" key, as well as
                        // event data that is not a JSONObject.
                        ToastUtil.showShortMessage(mContext, e.getLocalizedMessage());
                    }
                    break;
                case REFRESH_DEVICE_NAME:
                    tv_title.setText((String)eventMessage.getEventData());
                    break;
                case GET_DEVICE_STATE:
                    // The arriving device replaces the cached one without an id comparison.
                    // setState then redraws from its first unit.
                    devicesBean = (Device) eventMessage.getEventData();
                    setState();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events reach this page only
        // while it is visible.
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
        setContentView(R.layout.activity_one_switch);
        initView();
    }

    private void initView() {
        // Finishes at once when no device extra is present. In that case none of the views below
        // are looked up and their fields stay null.
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");

        if (devicesBean == null) {
            finish();
            return;
        }

        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_title = (TextView)findViewById(R.id.tv_title);
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_one_switch);
        // The title falls back to the device type's string resource when the name is empty or
        // null.
        if(!TextUtils.isEmpty(devicesBean.getName()))
            tv_title.setText(devicesBean.getName());
        else
            tv_title.setText(devicesBean.getDevTypeResId());
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);
        rl_switch = (LinearLayout) findViewById(R.id.ll_switch);
        rl_switch.setOnClickListener(this);
    }

    private void setState(){
        // Returns without change when there is no device or it has no units, so the image keeps
        // its previous state.
        if (devicesBean == null || devicesBean.getUnits() == null || devicesBean.getUnits().size() == 0) {
            return;
        }
        oneState = devicesBean.getUnit(0).isOn();
        if (oneState) {
            iv_switch.setImageResource(R.drawable.ic_switch_on);
        } else {
            iv_switch.setImageResource(R.drawable.ic_switch_off);
        }
    }

    @Override
    protected void onResume() {
        // After the base call, asks the gateway, addressed by its ZigBee MAC, for this device's
        // info. This is repeated on every resume, not just the first.
        super.onResume();
        //请求设备当前状态
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()),gateway.getZigbeeMac());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            //进入更多页面
            case R.id.iv_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway",gateway);
                bundle.putSerializable("device",devicesBean);
                // Passes the gateway and device to DeviceInfoActivity under the same keys this
                // page reads them from.
                startMyActivity(DeviceInfoActivity.class, bundle);
                break;
            // Sends the inverse of the cached state to unit 0. The image changes only when a later
            // event reports the new state.
            case R.id.ll_switch:
                //交给设备接口，传递一个新的状态发送过去。
                devicesBean.getUnit(0).open(!oneState);
                break;

            default:
                break;
        }
    }
}
