package com.aliyun.iot.homelink.demo.page.my.base.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the "mine" pages that build their own views and show bottom sheets and fragments.
 */
public class BaseDialogActivity extends FragmentActivity {
}
