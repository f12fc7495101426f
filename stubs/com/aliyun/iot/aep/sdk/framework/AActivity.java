/*
 * Stand-in for the IoT app SDK's activity base class (not served by any registry): a plain
 * support-library activity.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.support.v7.app.AppCompatActivity;

public class AActivity extends AppCompatActivity {
}
