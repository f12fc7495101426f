/*
 * Stand-in for the IoT app SDK framework's SDK delegate (not served by any registry): the framework
 * calls init with the application, the delegate's configuration and the app's extra data; 0 is
 * success.
 */
package com.aliyun.iot.aep.sdk.framework.sdk;

import android.app.Application;

import java.util.Map;

public abstract class SimpleSDKDelegateImp {
    public abstract int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData);
}
