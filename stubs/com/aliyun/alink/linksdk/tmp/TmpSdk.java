/*
 * Stand-in for the link SDK's thing-model (TMP) entry point (not served by any registry). There is
 * no LAN here: every device is reached through the IoT cloud stand-in, so discovery finds nothing
 * beyond what the cloud already holds.
 */
package com.aliyun.alink.linksdk.tmp;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.api.TmpInitConfig;

public class TmpSdk {
    private static Context context;
    private static TmpInitConfig config;
    private static final DeviceManager DEVICE_MANAGER = new DeviceManager();

    public static void init(Context ctx, TmpInitConfig initConfig) {
        context = ctx == null ? null : ctx.getApplicationContext();
        config = initConfig;
    }

    public static DeviceManager getDeviceManager() {
        return DEVICE_MANAGER;
    }

    public static class DeviceManager {
        private long lastDiscovery;

        /** Starts a LAN discovery; with no LAN devices in this stand-in it only records the call. */
        public void discoverDevices(Object filter, long timeoutMillis, Object listener) {
            lastDiscovery = System.currentTimeMillis();
        }
    }
}
