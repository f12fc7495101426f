package com.aliyun.iot.homelink.demo.page.my.tab;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.aliyun.iot.homelink.demo.page.my.R;

/**
 * The plainest host of the "my" tab (MyFragment), which no screen of the app adds: shows it alone.
 */
public class MyActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        if (savedInstanceState == null) {
            MyFragment fragment = new MyFragment();
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_contain, fragment).commit();
        }
    }
}
