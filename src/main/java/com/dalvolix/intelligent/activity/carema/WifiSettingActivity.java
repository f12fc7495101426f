/*
 * Collects a Wi-Fi name and password for the camera and opens ShowCodeActivity with them as the
 * "ssid" and "password" extras. The name can be typed or picked. tv_getcode starts
 * WifiLocalListActivity for a result, and the SSID it returns fills the name field.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;
import com.dalvolix.intelligent.utils.TextUtil;
import com.dalvolix.intelligent.view.MyClearEditText;
import com.dalvolix.intelligent.view.PasswordEditTextMy;

/**
 * 摄像头设置wifi
 */
public class WifiSettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private MyClearEditText et_phone;
    private PasswordEditTextMy et_password;
    private TextView tv_getcode;
    private Button bt_next;
    private TextView tv_msg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        mContext = this;
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setText("注意：1、目前设备不支持5G频段的Wi-Fi \n2、中文名称的Wi-Fi可能出现不兼容情况");
        et_phone = (MyClearEditText) findViewById(R.id.et_phone);
        et_password = (PasswordEditTextMy) findViewById(R.id.et_password);
        bt_next = (Button) findViewById(R.id.bt_next);
        tv_getcode = (TextView) findViewById(R.id.tv_getcode);
        tv_title.setTextColor(Color.BLACK);
        tv_title.setText("连接WI-FI");
        iv_back.setOnClickListener(this);
        bt_next.setOnClickListener(this);
        tv_getcode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_next:
                setData();
                break;
            case R.id.tv_getcode:
                intent = new Intent(mContext, WifiLocalListActivity.class);
                // Request code 1 is passed, but onActivityResult ignores the request code and keys
                // only on result code 1.
                startActivityForResult(intent, 1);
                break;
        }
    }

    private void setData() {
        // The fields are checked in order and the first empty one stops with its own toast. An
        // empty name with a filled password shows only the name prompt.
        if (TextUtil.isEmpty(et_phone.getText().toString())) {
            Toast.makeText(mContext, "请输入wifi名", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtil.isEmpty(et_password.getText().toString())) {
            Toast.makeText(mContext, "请输入wifi密码", Toast.LENGTH_SHORT).show();
            return;
        }
        intent = new Intent(mContext, ShowCodeActivity.class);
        intent.putExtra("ssid", et_phone.getText().toString());
        intent.putExtra("password", et_password.getText().toString());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the list with back gives RESULT_CANCELED (0) and no data, so the typed name is
        // kept; only a picked row (code 1) overwrites it.
        if (resultCode == 1 && data != null) {
            String ssid = data.getStringExtra("ssid");
            et_phone.setText(ssid);
        }
    }

}
