/*
 * First step of adding a camera, opened by the camera list's "+": tells the user to power the
 * camera, and moves on to WifiSettingActivity, where the Wi-Fi for the camera is entered and the
 * provisioning QR code is then shown.
 */
package com.dalvolix.intelligent.activity.carema;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.base.BaseActivity;

public class AddCameraActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_camera);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_next:
                startActivity(new Intent(this, WifiSettingActivity.class));
                finish();
                break;
        }
    }
}
