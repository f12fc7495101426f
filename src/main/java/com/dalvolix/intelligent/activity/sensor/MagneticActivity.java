/*
 * Shows the state of a magnetic contact sensor as a label plus an alarm animation. The device
 * comes from the "device" extra, and without it the screen finishes at once. Two paths write the
 * shared state field and then refresh the label on the UI thread. One is a "/thing/properties/get"
 * API request whose reply lands in onResponse; the other is "HOUSE_DATA_STATE" local broadcasts
 * carrying device data as JSON text. onResume repeats the request and registers a MobileChannel
 * downstream listener, and onDestroy uninitializes the panel device and drops the listener and
 * receiver. "More" opens DeviceInfoActivity, and a result code of 1 from it triggers a list
 * refresh broadcast and closes this screen.
 */
package com.dalvolix.intelligent.activity.sensor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.linksdk.channel.mobile.api.MobileChannel;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.link.ui.component.LinkToast;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.activity.device.DeviceInfoActivity;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.IotAPIClientManager;
import com.dalvolix.intelligent.utils.MyIMobileDownstreamListenerImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 磁铁传感器
 */
public class MagneticActivity extends BaseActivity implements View.OnClickListener,IoTCallback{
    private TextView tv_electricity_value;
    public static final int REFRESH_DEVICE = 10;
    public static final int REFRESH_DEVICE_NAME = 11;

    private ImageView iv_alarm;
    private TextView tv_alarm_type,tv_lqi,tv_title;
    private DeviceBean.DataBean devicesBean;
    private PanelDevice panelDevice;
    /**
     * Last parsed property value, starting at 1. The UI Runnables read it when they run, not when
     * they are posted, so they show whatever value it holds at that moment. A value of 1 shows the
     * opened text and starts the animation, 4 and 5 show the tamper texts, and anything else shows
     * normal.
     */
    int state=1;
    /**
     * Replaced by a new instance on every onResume after the previous one is unregistered, and
     * onDestroy unregisters the latest one.
     */
    private MyIMobileDownstreamListenerImpl myIMobileDownstreamListener;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // panelDevice stays null when intView finished early for a missing device.
        if (panelDevice!=null){
            panelDevice.uninit();
        }
        MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(myBroadcastReceiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A null device means intView already called finish, so no request or listener is set up.
        if (devicesBean==null){
            return;
        }
        // intView already sent one request, so the first resume sends a second one.
        getDevicesState();
        if (myIMobileDownstreamListener!=null){
            MobileChannel.getInstance().unRegisterDownstreamListener(myIMobileDownstreamListener);
        }
        myIMobileDownstreamListener = new MyIMobileDownstreamListenerImpl(mContext);
        MobileChannel.getInstance().registerDownstreamListener(true, myIMobileDownstreamListener);
    }

    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
            {
                return;
            }
            if ("HOUSE_DATA_STATE".equals(intent.getAction()))
            {
                String deviceData = intent.getStringExtra("deviceData");
                if (!TextUtils.isEmpty(deviceData))
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(deviceData);
                        // Only data for this screen's iotId is handled. A missing "iotId" throws,
                        // and the catch below swallows it.
                        if (jsonObject.getString("iotId").equals(devicesBean.getIotId()))
                        {

                            // The decision uses the raw text: payloads containing "nameValuePairs"
                            // are read through that wrapper at each level, and all others are read
                            // from "items".
                            if (deviceData.contains("nameValuePairs")){
                                JSONObject jo=jsonObject.getJSONObject("nameValuePairs");

                                // Only devices with this product key are parsed, and data from any
                                // other product leaves the screen unchanged.
                                if (devicesBean.getProductKey().equals("b1rAGD548an")){
                                    // 各属性都从 nameValuePairs 中取，最后命中的属性生效
                                    JSONObject target=jsonObject;
                                    // The contains tests look at the whole JSON text, so a name
                                    // matches anywhere in it, not only as a key.
                                    if (deviceData.contains("ContactState")){
                                        target=jo.getJSONObject("ContactState");
                                    }
                                    if (deviceData.contains("MotionAlarmState")){
                                        target=jo.getJSONObject("MotionAlarmState");
                                    }
                                    if (deviceData.contains("AbnormalState")){
                                        target=jo.getJSONObject("AbnormalState");
                                    }
                                    // For ContactState data holding
                                    // {"nameValuePairs":{"value":1}}, this sets state to 1, and
                                    // the label becomes the door-opened text.
                                    JSONObject object=target.getJSONObject("nameValuePairs");
                                    state =object.getInt("value");
                                    MagneticActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state ==1){
                                                tv_alarm_type.setText("门已打开");
                                                startAlarmAnim();
                                            }else if (state ==4){
                                                tv_alarm_type.setText("防拆异常");
                                                iv_alarm.clearAnimation();
                                            }else if (state ==5){
                                                tv_alarm_type.setText("防拆异常并打开");
                                                iv_alarm.clearAnimation();
                                            }else {
                                                tv_alarm_type.setText("正常");
                                                iv_alarm.clearAnimation();
                                            }

                                        }
                                    });
                                }
                            }else {
                                if (devicesBean.getProductKey().equals("b1rAGD548an")){
                                    // If only ContactState appears, the value is read from
                                    // items.ContactState.value. For example,
                                    // {"items":{"ContactState":{"value":0}}} gives state 0, which
                                    // shows normal.
                                    JSONObject items = jsonObject.getJSONObject("items");
                                    JSONObject object = items;
                                    if (items.has("ContactState")){
                                        object=items.getJSONObject("ContactState");
                                    }
                                    if (items.has("MotionAlarmState")){
                                        object=items.getJSONObject("MotionAlarmState");
                                    }
                                    if (items.has("AbnormalState")){
                                        object=items.getJSONObject("AbnormalState");
                                    }
                                    state =object.getInt("value");
                                    MagneticActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (state ==1){
                                                tv_alarm_type.setText("门已打开");
                                                startAlarmAnim();
                                            }else if (state ==4){
                                                tv_alarm_type.setText("防拆异常");
                                                iv_alarm.clearAnimation();
                                            }else if (state ==5){
                                                tv_alarm_type.setText("防拆异常并打开");
                                                iv_alarm.clearAnimation();
                                            }else {
                                                tv_alarm_type.setText("正常");
                                                iv_alarm.clearAnimation();
                                            }

                                        }
                                    });
                                }
                            }
                        }
                    }catch (Exception e){
                        // Any parse or lookup error only prints, and the label keeps its previous
                        // state.
                        e.printStackTrace();
                    }
                }

            }
        }
    };
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic);
        mContext=this;
        intView();
    }
    /**
     * Loads R.anim.refresh and repeats it forever by restarting. It keeps running until another
     * state calls clearAnimation on iv_alarm.
     */
    private void startAlarmAnim() {
        Animation operatingAnim = AnimationUtils.loadAnimation(MagneticActivity.this, R.anim.refresh);
        operatingAnim.setRepeatMode(Animation.RESTART);
        operatingAnim.setRepeatCount(Animation.INFINITE);
        iv_alarm.startAnimation(operatingAnim);

    }
    private void intView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");
        // Without a device nothing can be shown or requested, so the screen closes before any view
        // or receiver is set up.
        if (devicesBean==null){
            finish();
            return;
        }
        tv_title= (TextView) findViewById(R.id.tv_title);
        // The nickname is used as the title when set, and the product name otherwise.
        if (TextUtils.isEmpty(devicesBean.getNickName())){
            ((TextView)findViewById(R.id.tv_title)).setText(devicesBean.getProductName());
        }else {
            ((TextView)findViewById(R.id.tv_title)).setText(devicesBean.getNickName());
        }
        tv_electricity_value= (TextView) findViewById(R.id.tv_electricity_value);
        tv_alarm_type= (TextView) findViewById(R.id.tv_magnetic_alarm_type);
        iv_alarm= (ImageView) findViewById(R.id.iv_alarm);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_right)).setText(R.string.str_more);
        findViewById(R.id.tv_right).setOnClickListener(this);

        // The receiver is registered only here, once per creation of the activity.
        IntentFilter filter=new IntentFilter();
        filter.addAction("HOUSE_DATA_STATE");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(myBroadcastReceiver,filter);

        // In this class, panelDevice only gates getDevicesState and is uninitialized in onDestroy;
        // it is not used to talk to the device.
        panelDevice=new PanelDevice(devicesBean.getIotId());
        getDevicesState();

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_right:
                //更多
                intent=new Intent(this,DeviceInfoActivity.class);
                intent.putExtra("device",devicesBean);
                // Request code 1; onActivityResult looks only at the result code.
                startActivityForResult(intent,1);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * 获取当前设备状态
     */
    private void getDevicesState() {
        if ((panelDevice!=null)){
            Map<String,Object> map=new HashMap<>();
            map.put("iotId",devicesBean.getIotId());
            // this is passed as the callback, so the reply arrives in onResponse or onFailure.
            IotAPIClientManager.sendRequest(true, "/thing/properties/get", "1.0.2", map,this);

        }else {
            Toast.makeText(mContext,"异常",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 from the opened screen is handled whatever the request code was.
        switch (resultCode){
            case 1:
                //通知设备列表刷新
                Intent intent=new Intent();
                intent.setAction("REFRESH_DATA");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                // Returning result 1 as well lets the screen that opened this one react the same
                // way.
                setResult(1,intent);
                finish();
                break;
        }

    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception e) {

    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        try{
            // For any code other than 200 a toast is shown and state is left unchanged.
            if (response.getCode()!=200){
                MagneticActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinkToast.makeText(mContext,"获取异常",Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            if (request.getPath().contains("/thing/properties/get")){
                JSONObject jsonObject = new JSONObject(response.getData().toString());
                // Keys are checked with has on the data object, unlike the text matching in the
                // receiver. When several are present, AbnormalState overrides MotionAlarmState,
                // which overrides ContactState. If none is present, state keeps its previous
                // value.
                if (jsonObject.has("ContactState")){
                    JSONObject object=jsonObject.getJSONObject("ContactState");
                    state=object.getInt("value");
                }
                if (jsonObject.has("MotionAlarmState")){
                    JSONObject object=jsonObject.getJSONObject("MotionAlarmState");
                    state=object.getInt("value");
                }
                if (jsonObject.has("AbnormalState")){
                    JSONObject object=jsonObject.getJSONObject("AbnormalState");
                    state=object.getInt("value");
                }
                // The callback thread is not assumed; runOnUiThread runs the update inline when
                // already on the UI thread and posts it otherwise.
                MagneticActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (state ==1){
                            tv_alarm_type.setText("门已打开");
                            startAlarmAnim();
                        }else if (state ==4){
                            tv_alarm_type.setText("防拆异常");
                            iv_alarm.clearAnimation();
                        }else if (state ==5){
                            tv_alarm_type.setText("防拆异常并打开");
                            iv_alarm.clearAnimation();
                        }else {
                            tv_alarm_type.setText("正常");
                            iv_alarm.clearAnimation();
                        }

                    }
                });

            }
        }catch (Exception e){
            // A malformed reply only prints its trace, and the display is left as it was.
            e.printStackTrace();
        }
    }
}
