/*
 * Controls a motor unit from a screen with open, pause and close buttons. initView reads the
 * gateway and device extras, closes the screen if the device is missing, and titles it with the
 * first unit's device-type resource. The three buttons call up, stop and down on that Motor, and
 * the more button opens DeviceInfoActivity with the same extras. No events are subscribed, so
 * nothing on this screen reflects the motor's reported state.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.local.model.Motor;

public class MotorActivity extends BaseActivity implements View.OnClickListener{
    private SeekBar seekbar;
    private TextView tv_left;
    private Gateway gateway;
    /**
     * The device extra, kept so it can be forwarded to DeviceInfoActivity together with the
     * gateway.
     */
    private Device devicesBean;
    private Motor motor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motor_local);
        initView();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if(devicesBean == null){
            finish();
            return;
        }
        // The first unit is read as the Motor that the button handlers drive; the title comes from
        // its type resource id.
        motor = (Motor) devicesBean.getUnit(0);
        motor.getDevTypeResId();
        ((TextView)findViewById(R.id.tv_title)).setText(motor.getDevTypeResId());
        findViewById(R.id.iv_right).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_curtain_open).setOnClickListener(this);
        findViewById(R.id.rl_curtain_pause).setOnClickListener(this);
        findViewById(R.id.rl_curtain_close).setOnClickListener(this);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        tv_left = (TextView) findViewById(R.id.tv_left);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gateway", gateway);
                    bundle.putSerializable("device", devicesBean);
                    // Forwards the same gateway and device extras this activity received, under
                    // the same keys.
                    startMyActivity(DeviceInfoActivity.class,bundle);
                break;
            case R.id.iv_back:
                // The back button goes through onBackPressed rather than finish, so any back
                // handling in BaseActivity applies.
                onBackPressed();
                break;
            case R.id.rl_curtain_open:
                // Each motor command is wrapped so that an exception is only printed, the screen
                // stays open and the user gets no message.
                try {
                    motor.up();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_curtain_pause:
                try {
                    motor.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_curtain_close:
                try {
                    motor.down();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
