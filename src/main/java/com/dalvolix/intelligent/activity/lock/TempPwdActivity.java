/*
 * Lets the user pick a validity time, generate a random six-digit temporary password, show it one
 * digit per TextView, and push it to a lock device as a property. onCreate reads the device from
 * the "device" extra, initializes TmpSdk, starts a five-second local discovery and creates a
 * PanelDevice for the device's iotId. Picking a time opens SelectTimeActivity and stores the
 * returned code in time. Generating is refused until that code is set, and the digits and time
 * code are then concatenated and sent through controlDevice. Copy joins the six shown digits onto
 * the clipboard.
 */
package com.dalvolix.intelligent.activity.lock;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.TmpSdk;
import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.utils.ToastUtil;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 临时密码页面
 */
public class TempPwdActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Request code that onActivityResult checks to recognise the SelectTimeActivity reply.
     */
    private final int REQUEST_COED_FOR_SELECT_VALID_TIME=100;
    private TextView tv_one,tv_two,tv_three,tv_four,tv_five,tv_six,tv_time_value;
    /**
     * Time code returned under "time" by SelectTimeActivity; it is null until a time is chosen,
     * and it is handed back to that screen as "data" when the picker is reopened.
     */
    private String time;
    private PanelDevice panelDevice;
    /**
     * Filled from the "device" extra in initView; createDevices and controlDevice read its iotId
     * without a null check.
     */
    private DeviceBean.DataBean devicesBean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp_pwd);
        // initView has to run before createDevices, because it fills devicesBean and createDevices
        // reads its iotId.
        initView();
        TmpSdk.init(getBaseContext(), new TmpInitConfig(2));
        TmpSdk.getDeviceManager().discoverDevices(null, 5000, null);
        createDevices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        panelDevice.uninit();
    }

    /**
     * 创建智能面板
     */
    private void createDevices() {
        // The PanelDevice is keyed by the iotId, and the init callback's result is not used.
        panelDevice = new PanelDevice(devicesBean.getIotId());
        panelDevice.init(getBaseContext(), new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {

            }
        });
    }
    private void initView() {
        devicesBean = (DeviceBean.DataBean) getIntent().getSerializableExtra("device");

        tv_one= (TextView) findViewById(R.id.tv_one);
        tv_two= (TextView) findViewById(R.id.tv_two);
        tv_three= (TextView) findViewById(R.id.tv_three);
        tv_four= (TextView) findViewById(R.id.tv_four);
        tv_five= (TextView) findViewById(R.id.tv_five);
        tv_six= (TextView) findViewById(R.id.tv_six);
        tv_time_value= (TextView) findViewById(R.id.tv_time_value);



        findViewById(R.id.tv_create_pwd).setOnClickListener(this);
        findViewById(R.id.tv_copy_pwd).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.rl_valid).setOnClickListener(this);

        ((TextView)findViewById(R.id.tv_title)).setText(R.string.str_temp_pwd);
    }


    /**
     * Each call initializes the SDK again, runs another discovery, and releases and replaces
     * panelDevice with a fresh instance for the same iotId. setProperties is then called from the
     * init callback.
     */
    private void controlDevice(String data) {
        TmpSdk.init(mContext, new TmpInitConfig(2));
        // 2.局域网探测/认领设备
        TmpSdk.getDeviceManager().discoverDevices(null, 5*1000, null);
        // 3.获取设备直连对象
        panelDevice.uninit();
        panelDevice = new PanelDevice(devicesBean.getIotId());

        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject object = new JSONObject();
            object.put("iotId",devicesBean.getIotId());
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("Temporary",data);
            object.put("items",jSONObject);
            jsonObject.put("params",object);

            // The payload sent is object, shaped {"iotId":…, "items":{"Temporary":data}}. If the
            // lock does not take it, the digits are cleared so the password cannot be copied.
            final String body = object.toString();
            final IPanelCallback setCallback = new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (!b) {
                        ToastUtil.showShortMessage(mContext, "操作失败");
                        tv_one.setText("");
                        tv_two.setText("");
                        tv_three.setText("");
                        tv_four.setText("");
                        tv_five.setText("");
                        tv_six.setText("");
                    }
                }
            };
            panelDevice.init(mContext, new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    panelDevice.setProperties(body, setCallback);
                }
            });
        } catch (JSONException e) {
            // On a JSON error the trace is only printed and setProperties is never reached.
            e.printStackTrace();
        }
    }
    public void copy() {
        // Only the first digit is tested. If it is empty or "-", no password counts as generated.
        if (!TextUtils.isEmpty(tv_one.getText().toString().trim())&&!tv_one.getText().toString().equals("-")){
            // 得到剪贴板管理器
            ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            // The six trimmed digit texts are joined in order, so the digits 4,0,7,1,9,2 copy as
            // "407192".
            cmb.setText(tv_one.getText().toString().trim()+tv_two.getText().toString().trim()+tv_three.getText().toString().trim()+
                    tv_four.getText().toString().trim()+tv_five.getText().toString().trim()+tv_six.getText().toString().trim() );
            ToastUtil.showShortMessage(mContext,"密码复制成功，快去分享给好友吧!");
        }else {
            ToastUtil.showShortMessage(mContext,"您还没有生成临时密码");
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //返回按钮
                finish();
                break;
            case R.id.rl_valid:
                //选择时间
                Intent intent=new Intent(mContext,SelectTimeActivity.class);
                intent.putExtra("data",time);
                startActivityForResult(intent,REQUEST_COED_FOR_SELECT_VALID_TIME);
                break;
            case R.id.tv_create_pwd:
                //生成密码
                if (TextUtils.isEmpty(time)){
                    ToastUtil.showShortMessage(mContext,"请先选择密码的有效时间");
                    return;
                }
                // Each nextInt(10) gives an independent digit from 0 to 9, so leading zeros can
                // occur and exactly six digits are always shown.
                SecureRandom random=new SecureRandom();
                int num1=random.nextInt(10);//十以内的随机数
                int num2=random.nextInt(10);
                int num3=random.nextInt(10);
                int num4=random.nextInt(10);
                int num5=random.nextInt(10);
                int num6=random.nextInt(10);
                tv_one.setText(String.valueOf(num1));
                tv_two.setText(String.valueOf(num2));
                tv_three.setText(String.valueOf(num3));
                tv_four.setText(String.valueOf(num4));
                tv_five.setText(String.valueOf(num5));
                tv_six.setText(String.valueOf(num6));
                // With time "T" and digits 1,2,3,4,5,6 this builds "04fffeT01313233343536". That
                // is the fixed prefix, then the time code, then "013" and the first digit, with
                // each later digit preceded by "3".
                String da="04fffe"+time+"013"+num1+"3"+num2+"3"+num3+"3"+num4+"3"+num5+"3"+num6;
                controlDevice(da);
                break;
            case R.id.tv_copy_pwd:
                //复制
                copy();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled picker keeps the previous time code and label,
        // and tv_time_value shows the separate "timeValue" display text.
        switch (resultCode){
            case Activity.RESULT_OK:
                if (REQUEST_COED_FOR_SELECT_VALID_TIME==requestCode){
                    time=data.getStringExtra("time");
                    tv_time_value.setText(data.getStringExtra("timeValue"));
                }
                break;
        }
    }
}
