/*
 * Sets up the message page's top bar, whose left button closes the activity, and places one
 * DeviceFragment in fl_contain.
 */
package com.aliyun.iot.homelink.demo.page.my.message;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aliyun.iot.homelink.demo.page.my.R;
import com.aliyun.iot.homelink.demo.page.my.message.fragment.device.DeviceFragment;
import com.aliyun.iot.homelink.si.component.TopBar;

/**
 * The message centre (hld://message): hosts the device-notice list.
 */
public class MessageActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ((TopBar) findViewById(R.id.topbar)).setOnLeftClickListener(new TopBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // After recreation the fragment manager restores the earlier fragment itself, so adding
        // only on a fresh start keeps a single copy in fl_contain.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_contain, DeviceFragment.newInstance("device")).commit();
        }
    }
}
