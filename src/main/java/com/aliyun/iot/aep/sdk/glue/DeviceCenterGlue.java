/*
 * An SDK delegate whose init does no setup, leaves the application, configuration and extra data
 * untouched, and returns zero.
 */
package com.aliyun.iot.aep.sdk.glue;

import android.app.Application;

import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;

import java.util.Map;

public class DeviceCenterGlue extends SimpleSDKDelegateImp {

    @Override
    public int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData) {
        return 0;
    }
}
