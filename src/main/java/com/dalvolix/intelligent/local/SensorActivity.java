/*
 * Shows the alarm state of a sensor device and animates an alarm icon while the state is abnormal.
 * The device and gateway come from the launching intent, and the initial display is set from the
 * first unit's status. While the page is started, Messenger events addressed to this class's name
 * refresh the title or the alarm state. A refresh event for a device whose location description
 * equals one of two fixed values first consults the gateway's strategy list, and updates the
 * display only while strategy 1 is active.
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
import com.dalvolix.intelligent.local.model.GatewayListModel;
import com.dalvolix.intelligent.local.model.IntruderAlarm;
import com.dalvolix.intelligent.local.model.Strategy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件描述：传感器报警状态页面
 */

public class SensorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Device shown by this page. Its first unit is read as an IntruderAlarm.
     */
    private Device device;

    private TextView tv_alarm_type;
    private ImageView iv_alarm;

    //刷新设备状态
    public static final int REFRESH_DEVICE = 10;
    //刷新设备名称
    public static final int REFRESH_DEVICE_NAME = 11;

    private TextView tv_title;

    private Gateway gateway;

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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Only events whose type equals this class's name are handled.
        if (eventMessage.getEventType().equals(SensorActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case REFRESH_DEVICE:
                    AbsDevice absDevice = (AbsDevice) eventMessage.getEventData();
                    // For these two location descriptions, the gateway's strategies are listed
                    // through Strategy.list. The cached strategy list for that ZigBee MAC is then
                    // scanned for an entry with id 1 and state 1. Without one the handler leaves;
                    // with one it goes on to the id comparison below.
                    if(absDevice.getLocationDescription().equals("b1RF03iD3N6")||
                            absDevice.getLocationDescription().equals("b1QDLrWVyod")){
                        Strategy.list(gateway.getZigbeeMac());
                        List<Strategy> list = GatewayListModel.getInstance().getByZigBeeMac(gateway.getZigbeeMac()).getStrategyList();
                        boolean isExsitAndForece = false;
                        // Stops at the first match. An empty list leaves the flag false, which
                        // leads to the early return.
                        for(Strategy strategy:list) {
                            if (strategy.getId() == 1 &&
                                    strategy.getState() == 1) {
                                isExsitAndForece = true;
                                break;
                            }
                        }
                        if(!isExsitAndForece){
                            return;
                        }
                    }
                    // Ids are compared lower-cased. Updates for other devices, or for units that
                    // are not IntruderAlarm, change nothing.
                    if (absDevice.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                        if (absDevice instanceof IntruderAlarm) {
                            int stateCode = ((IntruderAlarm) absDevice).getStatus();
                            // Codes 1, 2, 5, 10, 16, 33 and 49 all show the abnormal text and
                            // start the animation, so the separate case groups behave identically.
                            // Any other code, for example 0, shows the normal text and clears the
                            // animation.
                            switch (stateCode){
                                case 1:
                                    tv_alarm_type.setText("异常");
                                    startAlarmAnim();
                                    break;
                                case 2:
                                case 10:
                                case 16:
                                    tv_alarm_type.setText("异常");
                                    startAlarmAnim();
                                    break;
                                case 5:
                                case 49:
                                    tv_alarm_type.setText("异常");
                                    startAlarmAnim();
                                    break;
                                case 33:
                                    tv_alarm_type.setText("异常");
                                    startAlarmAnim();
                                    break;
                                default:
                                    tv_alarm_type.setText("正常");
                                    iv_alarm.clearAnimation();
                                    break;
                            }
                        }
                    }
                    break;
                case REFRESH_DEVICE_NAME:
                    tv_title.setText((String)eventMessage.getEventData());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensor_local);
        intView();
    }

    private void intView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        device = (Device) getIntent().getSerializableExtra("device");
        if (device == null) {
            finish();
            return;
        }

        tv_title = (TextView) findViewById(R.id.tv_title);
        if(!TextUtils.isEmpty(device.getName())){
            tv_title.setText(device.getName());
        }else{
            tv_title.setText(device.getDevTypeResId());
        }

        // The cast of unit 0 happens before the views are looked up. When the unit is null, the
        // initial alarm display below is skipped and the views keep their layout defaults.
        IntruderAlarm intruderAlarm = (IntruderAlarm) device.getUnit(0);
        tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);

        if(intruderAlarm != null){
            // On first display only status 1 counts as abnormal. Refresh events also treat 2, 5,
            // 10, 16, 33 and 49 as abnormal, so a device already in, say, status 5 shows normal
            // until an event arrives.
            if(intruderAlarm.getStatus() == 1){
                tv_alarm_type.setText("异常");
                startAlarmAnim();
            }else{
                tv_alarm_type.setText("正常");
                iv_alarm.clearAnimation();
            }
        }
    }

    // 开始动画
    private void startAlarmAnim() {
        // Loads the refresh animation and repeats it endlessly from the start. It runs until
        // clearAnimation is called for a normal status. Calling this again replaces the running
        // animation on the same view.
        Animation an = AnimationUtils.loadAnimation(this, R.anim.refresh);
        an.setRepeatMode(Animation.RESTART);
        //设置动画重复次数
        an.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(an);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // Back closes the page with finish directly, not through onBackPressed.
                finish();
                break;
            case R.id.tv_right:
                Bundle bundle = new Bundle();
                bundle.putSerializable("device",device);
                bundle.putSerializable("gateway",gateway);
                // Passes the device and gateway to DeviceInfoActivity under the same keys this
                // page reads them from.
                startMyActivity(DeviceInfoActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
