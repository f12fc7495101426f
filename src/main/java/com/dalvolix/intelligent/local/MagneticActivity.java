/*
 * Shows the state of a door-contact alarm unit and keeps it current from EventBus messages.
 * intView reads the gateway and device extras, sets the title and shows the battery and signal
 * strength taken from the device's first unit. While the activity is started, REFRESH_DEVICE
 * messages addressed to this class name map the alarm's status code to a text and either start or
 * stop a looping animation on the alarm icon, and REFRESH_DEVICE_NAME messages replace the title.
 * The more button opens DeviceInfoActivity with the same extras.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.IntruderAlarm;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagneticActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message types compared against getMessageType() for messages whose event type is this class
     * name.
     */
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;
    private Device device;
    private Gateway gateway;
    private TextView tv_title;
    private TextView tv_electricity_value;
    private TextView tv_alarm_type;
    private TextView tv_lqi;
    private ImageView iv_alarm;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Only messages addressed to this class name are handled; others on the shared bus are
        // ignored.
        if (eventMessage != null && eventMessage.getEventType().equals(MagneticActivity.class.getName())) {
            if (eventMessage.getMessageType() == REFRESH_DEVICE) {
                AbsDevice absDevice = (AbsDevice) eventMessage.getEventData();
                // Ids are compared case-insensitively, so "00AB" matches "00ab"; updates for other
                // devices change nothing.
                if (absDevice.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                    // Only IntruderAlarm payloads change the alarm text; a matching id with
                    // another unit type is ignored.
                    if (absDevice instanceof IntruderAlarm) {
                        int state = ((IntruderAlarm) absDevice).getStatus();
                        // 0 and 48 mean the door is closed and 1 and 49 that it is open; 4 and 5
                        // both show the tamper text, with only 5 animating; 8, 9, 12 and 13 show
                        // the low-battery text and animate. Any other status leaves the text and
                        // the animation as they were.
                        if (state == 0 || state == 48) {
                            tv_alarm_type.setText("门闭合");
                            // Stops the repeating animation started by startAlarmAnim, so
                            // the icon is still again.
                            iv_alarm.clearAnimation();
                        } else if (state == 1 || state == 49) {
                            tv_alarm_type.setText("门开启");
                            startAlarmAnim();
                        } else if (state == 4) {
                            tv_alarm_type.setText("防拆异常");
                            iv_alarm.clearAnimation();
                        } else if (state == 5) {
                            tv_alarm_type.setText("防拆异常");
                            startAlarmAnim();
                        } else if (state == 8) {
                            tv_alarm_type.setText("电量过低");
                            startAlarmAnim();
                        } else if (state == 9) {
                            tv_alarm_type.setText("电量过低");
                            startAlarmAnim();
                        } else if (state == 12) {
                            tv_alarm_type.setText("电量过低");
                            startAlarmAnim();
                        } else if (state == 13) {
                            tv_alarm_type.setText("电量过低");
                            startAlarmAnim();
                        }

                    }

                }
            } else if (REFRESH_DEVICE_NAME == eventMessage.getMessageType()) {
                tv_title.setText((String) eventMessage.getEventData());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so status changes while stopped are
        // not shown until the next message.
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
        setContentView(R.layout.activity_magnetic);
        intView();
    }

    /**
     * Each call loads a fresh copy of the refresh animation and replaces whatever animation the
     * icon had; it repeats until clearAnimation is called.
     */
    private void startAlarmAnim() {
        Animation gifAnim = AnimationUtils.loadAnimation(this, R.anim.refresh);
        gifAnim.setRepeatMode(Animation.RESTART);//循环动画
        gifAnim.setRepeatCount(Animation.INFINITE);//动画一直执行下去
        iv_alarm.startAnimation(gifAnim);
    }

    /**
     * Nothing here draws an alarm state, so tv_alarm_type keeps its layout text until the first
     * REFRESH_DEVICE message.
     */
    private void intView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }
        tv_title = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(device.getName())) {
            tv_title.setText(device.getDevTypeResId());
        } else {
            tv_title.setText(device.getName());
        }
        // The first unit is read as an IntruderAlarm for its battery and link-quality values.
        IntruderAlarm intruderAlarm = (IntruderAlarm) device.getUnit(0);

        tv_electricity_value = (TextView) findViewById(R.id.tv_electricity_value);
        // Integer division halves the raw value: 180 shows "电量:90%", and 181 also shows 90%.
        int currentPT = intruderAlarm.getBatteryPt() / 2;
        tv_electricity_value.setText("电量:" + currentPT + "%");
        tv_lqi = (TextView) findViewById(R.id.tv_lqi);
        // The cast keeps the low 8 bits as a signed value, so a raw 200 becomes -56 and falls in
        // the high band.
        byte lqi = (byte) intruderAlarm.getLqi();
        // Bands are (-60, -30] high and (-80, -60] middle; values below -80, exactly -80 and above
        // -30 all show the small text.
        if (lqi > -60 && lqi <= -30) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_high)));
        } else if (lqi > -80 && lqi <= -60) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_middle)));
        } else if (lqi < -80) {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
        } else {
            tv_lqi.setText(String.format(getResources().getString(R.string.str_lqi), getResources().getString(R.string.str_small)));
        }


        tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);

        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);

        // Only the back and more buttons get listeners; the alarm views are display-only.
        findViewById(R.id.iv_back).setOnClickListener(this);

        TextView tv_right = (TextView) findViewById(R.id.tv_right);

        tv_right.setText(R.string.str_more);

        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Passes the same device and gateway extras this activity received, so
                // DeviceInfoActivity gets the same keys.
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", device);
                bundle.putSerializable("gateway", gateway);
                startMyActivity(DeviceInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
