/*
 * Shows and toggles the three endpoints of one device that arrives in the launching intent,
 * keeping each endpoint's on/off state in a boolean that picks its switch image. On every resume
 * it asks the gateway, addressed by its Zigbee MAC, for this device's info. Replies and later
 * updates arrive as EventMessage objects on the main thread, but only between onStart and onStop.
 * A tap on an endpoint row sends the opposite of the cached flag through that unit's open call.
 * The image changes only when an update event later reports the new state.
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
import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Gateway;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class ThreeSwitchesActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Message-type codes handled in onEventMainThread; they are compared only after the event-type
     * filter, so other screens can reuse the same numbers.
     */
    public static final int REFRESH_DEVICE=10;
    public static final int REFRESH_DEVICE_NAME=11;
    public static final int GET_DEVICE_STATE=12;
    private LinearLayout rl_one_switch;
    private LinearLayout rl_two_switch;
    private LinearLayout rl_three_switch;
    private ImageView iv_switch_one;
    private ImageView iv_switch_two;
    private ImageView iv_switch_three;
    private boolean oneState;
    private boolean twoState;
    private boolean threeState;
    private Device devicesBean;
    private Gateway gateway;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event){
        if(event==null)
            return;
        // Only events addressed to this class by its full name get through; everything else
        // returns before the message type is read.
        if(!event.getEventType().equals(ThreeSwitchesActivity.class.getName()))
            return;
        switch (event.getMessageType()){

            case GET_DEVICE_STATE:
                // The reported device replaces the one from the intent, so later unit lookups, id
                // comparisons and the info screen all use the fresh data.
                devicesBean = (Device) event.getEventData();
                setDeviceState();
                break;
            case REFRESH_DEVICE:
                 AbsDevice bean  = (AbsDevice) event.getEventData();
                // Ids are compared ignoring case, so "AB12" matches "ab12"; updates for any other
                // device leave all three switches unchanged.
                if(bean.getId().toLowerCase().equals(devicesBean.getId().toLowerCase())){
                    // Endpoint 1, 2 and 3 drive the first, second and third switch; any other
                    // endpoint number changes nothing.
                    if(bean.getEndpointId()==1){
                        oneState=bean.isOn();
                        setOneState();
                    }
                    if(bean.getEndpointId()==2){
                        twoState=bean.isOn();
                        setTwoState();
                    }
                    if(bean.getEndpointId()==3){
                        threeState=bean.isOn();
                        setThreeState();
                    }
                }
                break;
            case REFRESH_DEVICE_NAME:
                // The pushed name replaces the title set from the device type in initView.
                TextView tv_title= findViewById(R.id.tv_title);
                tv_title.setText((String) event.getEventData());
                break;

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so state events only reach the screen while it is
        // visible.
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
        setContentView(R.layout.activity_three_switches);
        initView();
    }

    private void initView() {
        // Both extras use the keys "gateway" and "device", the same keys used when passing them on
        // to DeviceInfoActivity.
        gateway = (Gateway) getIntent().getSerializableExtra("gateway");
        devicesBean = (Device) getIntent().getSerializableExtra("device");
        // Without a device there is nothing to show, so the screen closes before any view is
        // looked up.
        if(devicesBean==null){
            finish();
            return;
        }
        iv_switch_three =  findViewById(R.id.iv_switch_three);
        iv_switch_two =  findViewById(R.id.iv_switch_two);
        iv_switch_one =  findViewById(R.id.iv_switch_one);
        rl_one_switch =  findViewById(R.id.ll_switch_one);
        rl_one_switch.setOnClickListener(this);
        rl_two_switch =  findViewById(R.id.ll_switch_two);
        rl_two_switch.setOnClickListener(this);
        rl_three_switch =  findViewById(R.id.ll_switch_three);
        rl_three_switch.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_right).setOnClickListener(this);

        TextView tv_title= findViewById(R.id.tv_title);
        // The title starts as the device type's string resource until a REFRESH_DEVICE_NAME event
        // replaces it.
        tv_title.setText(devicesBean.getDevTypeResId());

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so coming back from DeviceInfoActivity re-reads the device state
        // through the event path.
        Messenger.sendRemoteMessage(CommandProducer.getSingleDeviceInfo(devicesBean.getId()), gateway.getZigbeeMac());
    }

    private void setDeviceState(){
        // Needs at least three units; with fewer, the flags and images keep their previous values.
        // Unit indexes 0, 1 and 2 feed the first, second and third switch.
        if(devicesBean==null||devicesBean.getUnits()==null||devicesBean.getUnits().size()<3)
            return;
        oneState=devicesBean.getUnit(0).isOn();
        twoState=devicesBean.getUnit(1).isOn();
        threeState=devicesBean.getUnit(2).isOn();
        setOneState();
        setTwoState();
        setThreeState();
    }
    /**
     * Maps the cached flag to the on or off drawable; the other two setters do the same for their
     * own flag and image.
     */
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
    private void setThreeState() {
        if(threeState){
            iv_switch_three.setImageResource(R.drawable.ic_switch_on);
        }else{
            iv_switch_three.setImageResource(R.drawable.ic_switch_off);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_right:
                // Forwards the same gateway and device under the keys this screen was opened with.
                Bundle bundle1=new Bundle();
                bundle1.putSerializable("gateway",gateway);
                bundle1.putSerializable("device",devicesBean);
                startMyActivity(DeviceInfoActivity.class,bundle1);
                break;
            case R.id.tv_delete:
                try {
                    // A JSONException from delete is only printed; the screen stays open.
                    devicesBean.delete();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_switch_one:
                // Sends the inverse of the cached flag. For example, oneState true calls
                // open(false). The flag itself is not changed here; it changes only when a
                // REFRESH_DEVICE event reports back.
                AbsDevice bean1 = devicesBean.getUnits().get(0);
                if(oneState){
                    bean1.open(false);
                }else{
                    bean1.open(true);
                }
                break;
            case R.id.ll_switch_two:
                AbsDevice bean2 = devicesBean.getUnits().get(1);
                if(twoState){
                    bean2.open(false);
                }else{
                    bean2.open(true);
                }
                break;
            case R.id.ll_switch_three:
                AbsDevice bean3 = devicesBean.getUnits().get(2);
                if(threeState){
                    bean3.open(false);
                }else{
                    bean3.open(true);
                }
                break;
        }
    }

}
