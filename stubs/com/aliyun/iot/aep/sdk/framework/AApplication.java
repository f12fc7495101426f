/*
 * Stand-in for the IoT app SDK's application base class (not served by any registry). It keeps
 * the running instance so that code can reach the application from anywhere.
 */
package com.aliyun.iot.aep.sdk.framework;

import android.app.Application;

public class AApplication extends Application {
    private static AApplication instance;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
