/*
 * Shows and toggles the two endpoints of a device passed in the intent, caching each endpoint's
 * state in a boolean that selects its switch image. It follows the same flow as the three-switch
 * screen: the device is read in onCreate, a state request goes out on each resume, and events are
 * received only between onStart and onStop. Unlike that screen, REFRESH_DEVICE here carries raw
 * JSON with "id", "ep" and "st" fields rather than a device model. Taps send the opposite of the
 * cached flag; images update only from incoming events.
 */
package com.dalvolix.intelligent.local;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TwoSwitchActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message-type codes compared after the event-type filter; the switch below acts only on
     * GET_DEVICE_STATE and REFRESH_DEVICE.
     */
    public static final int REFRESH_DEVICE=10;
    public static final int REFRESH_DEVICE_NAME=11;
    public static final int GET_DEVICE_STATE=12;
    private LinearLayout rl_one_switch;
    private LinearLayout rl_two_switch;
    private ImageView iv_switch_one;
    private ImageView iv_switch_two;
    private boolean oneState;
    private boolean twoState;
    private Device devicesBean;
    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event){
        if(event==null)
            return;
        // Events meant for other screens are dropped by comparing against this class's full name.
        if(!event.getEventType().equals(TwoSwitchActivity.class.getName()))
            return;
        switch (event.getMessageType()){

            case GET_DEVICE_STATE:
                devicesBean = (Device) event.getEventData();
                setDeviceState();
                break;
            case REFRESH_DEVICE:
                // The payload is a JSONObject: "id" names the device, "ep" the endpoint, and "st"
                // holds the state with an "on" boolean.
                JSONObject json = (JSONObject) event.getEventData();

                try {
                    // The id match ignores case. A missing key or wrong type throws and is
                    // swallowed below, so the whole update is dropped and neither switch changes.
                    if(json.getString("id").toLowerCase().equals(devicesBean.getId().toLowerCase())){
                        int ep = json.getInt("ep");
                        JSONObject bean =json.getJSONObject("st");

                        // ep 1 and 2 select the first and second switch. For example,
                        // {"id":"x","ep":2,"st":{"on":true}} sets twoState and shows the on image.
                        if(ep==1){
                            oneState=bean.getBoolean("on")?true:false;
                            setOneState();
                        }
                        if(ep==2){
                            twoState=bean.getBoolean("on")?true:false;
                            setTwoState();
                        }
                    }
                } catch (Exception e) {
                }
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop so events arrive only while the screen is visible.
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
        setContentView(R.layout.activity_two_switch);
        initView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from DeviceInfoActivity re-reads the state.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()), gateway.getZigbeeMac());
    }

    private void setDeviceState(){

        // Requires exactly two units; a device reporting any other count leaves the flags and
        // images as they were.
        if(devicesBean==null||devicesBean.unitSize()!=2)
        return;
        oneState=devicesBean.getUnit(0).isOn();
        twoState=devicesBean.getUnit(1).isOn();
        setOneState();
        setTwoState();
    }

    private void initView() {
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        // The same "gateway" and "device" keys are reused when opening DeviceInfoActivity.
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        if (devicesBean==null){
            finish();
            return;
        }
        iv_switch_one =  findViewById(R.id.iv_switch_one);
        iv_switch_two =  findViewById(R.id.iv_switch_two);
        findViewById(R.id.iv_back).setOnClickListener(this);
        TextView tv_title= findViewById(R.id.tv_title);
        tv_title.setText(devicesBean.getDevTypeResId());
        findViewById(R.id.iv_right).setOnClickListener(this);
        rl_one_switch =  findViewById(R.id.ll_switch_one);
        rl_one_switch.setOnClickListener(this);
        rl_two_switch =  findViewById(R.id.ll_switch_two);
        rl_two_switch.setOnClickListener(this);
    }
    private void setOneState() {
        if(oneState){
            iv_switch_one.setImageResource(R.drawable.ic_switch_on);
        }else{
            iv_switch_one.setImageResource(R.drawable.ic_switch_off);
        }

    }
    private void setTwoState() {
        if(twoState){
            iv_switch_two.setImageResource(R.drawable.ic_switch_on);
        }else{
            iv_switch_two.setImageResource(R.drawable.ic_switch_off);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                Bundle bundle1=new Bundle();
                bundle1.putSerializable("gateway",gateway);
                bundle1.putSerializable("device",devicesBean);
                startMyActivity(DeviceInfoActivity.class,bundle1);
                break;

            case R.id.ll_switch_one:
                // Sends the inverse of the cached flag; the flag and image change only when a
                // REFRESH_DEVICE or GET_DEVICE_STATE event arrives.
                devicesBean.getUnit(0).open(!oneState);
                break;
            case R.id.ll_switch_two:
                devicesBean.getUnit(1).open(!twoState);
                break;
        }
    }

}
