/*
 * Shows one lock unit of the device passed in the intent and keeps its view in step with EventBus
 * updates. initView reads the gateway and device extras, closes the screen if the device or its
 * first unit is missing, fills in the title and battery text and draws the lock state through
 * setLockState. While started, the activity is registered with Messenger, so REFRESH_DEVICE
 * messages addressed to this class name redraw the lock state and REFRESH_DEVICE_NAME messages
 * replace the title. Clicks open the temporary-password or device-info screens, or close the
 * activity.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.connection.EventMessage;
import com.dalvolix.intelligent.local.connection.Messenger;
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Lock;
import com.dalvolix.intelligent.utils.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message types compared against getMessageType() for messages whose event type is this class
     * name; GET_DEVICE_STATE is not handled in onEventMainThread.
     */
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;
    public static final int GET_DEVICE_STATE = 12;
    private TextView tv_electricity;
    private TextView tv_lock_state;
    private ImageView iv_lock_state;
    private ImageView iv_lock_circle_state;
    private Lock lock;
    private Gateway gateway;
    private Device device;
    private TextView tv_title;
    /**
     * Set only by setLockState: true only while the last state drawn was 2.
     */
    private boolean isOpen = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage eventMessage) {
        // Other screens share the bus, so only messages whose event type equals this class name
        // are handled here.
        if (eventMessage != null && eventMessage.getEventType().equals(LockActivity.class.getName())) {
            switch (eventMessage.getMessageType()) {
                case REFRESH_DEVICE:
                    AbsDevice absDevice = (AbsDevice) eventMessage.getEventData();
                    // Ids are compared case-insensitively, so an update for "00AB" is applied to a
                    // device whose id is "00ab"; updates for other devices are ignored.
                    if (absDevice.getId().toLowerCase().equals(device.getId().toLowerCase())) {
                        // The incoming object replaces the held lock, so later clicks act on the
                        // refreshed unit.
                        lock = (Lock) absDevice;
                        setLockState(lock.getDsta());
                    }
                    break;
                case REFRESH_DEVICE_NAME:
                    tv_title.setText((String) eventMessage.getEventData());
                    break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so updates sent while the activity is
        // stopped are not drawn until the next message arrives.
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
        setContentView(R.layout.activity_lock);
        initView();
    }

    private void initView() {
        // The gateway is only passed on to DeviceInfoActivity and is not checked for null.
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
        // The first unit is read as the Lock; returning after finish keeps setLockState from
        // running before the state views are looked up.
        lock = (Lock) device.getUnit(0);
        if (lock == null) {
            finish();
            return;
        }
        tv_electricity = (TextView) findViewById(R.id.tv_electricity);
        // Integer division halves the raw battery value: 150 shows "75%", and 151 also shows
        // "75%".
        String percent = lock.getBatpt() / 2 + "%";
        String value = String.format(getResources().getString(R.string.str_electricity_format), percent);
        tv_electricity.setText(value);
        iv_lock_state = (ImageView) findViewById(R.id.iv_lock_state);
        iv_lock_circle_state = (ImageView) findViewById(R.id.iv_lock_circle_state);
        tv_lock_state = (TextView) findViewById(R.id.tv_lock_state);
        findViewById(R.id.rl_lock_control).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.str_more);
        findViewById(R.id.ll_temporary_password).setOnClickListener(this);
        findViewById(R.id.ll_fingerprint).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
        // Must run after the three state views are found, because setLockState writes to all of
        // them.
        setLockState(lock.getDsta());

    }


    /**
     * Only state 2 draws the open icons with the text meaning the lock opened; 0 and every other
     * value draw the closed icons with the tap-to-unlock text.
     */
    private void setLockState(int dsta) {
        if (dsta == 0) {
            isOpen = false;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
            iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
            tv_lock_state.setText("点击开锁");
        } else if (dsta == 2) {
            isOpen = true;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_open_circle);
            iv_lock_state.setImageResource(R.drawable.iv_lock_open);
            tv_lock_state.setText("开锁成功");
        } else {
            isOpen = false;
            iv_lock_circle_state.setImageResource(R.drawable.iv_lock_close_blue);
            iv_lock_state.setImageResource(R.drawable.iv_blue_lock);
            tv_lock_state.setText("点击开锁");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_temporary_password:
                // The temporary-password screen opens, with the lock as a serializable extra, only
                // when the lock's location description equals this fixed string; any other value
                // shows a toast that the lock lacks that feature.
                if ("b146fFrzmBD".equals(lock.getLocationDescription())){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("lock",lock);
                    startMyActivity(TempPwdActivity.class,bundle);
                }else{
                    ToastUtil.showShortMessage(mContext,"该门锁不支持临时密码功能");
                }
                break;
            case R.id.ll_fingerprint:
                // The fingerprint row calls deleteTemporaryPassword on the current lock and opens
                // no screen.
                lock.deleteTemporaryPassword();
                break;
            case R.id.tv_right:
                // Forwards the same gateway and device extras, under the same keys, that this
                // activity received.
                Bundle bundle = new Bundle();
                bundle.putSerializable("gateway", gateway);
                bundle.putSerializable("device", device);
                startMyActivity(DeviceInfoActivity.class,bundle);
                break;
            default:
                break;
        }
    }
}
