/*
 * Runs on the UI thread and passes one newly seen local device to the listener wrapped by the
 * DiscoverListenerAdapter. It reads that listener when it runs, not when the task was created.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;

class LocalDeviceNotifyTask implements Runnable {
    final DiscoverListenerAdapter adapter;
    final DeviceInfo info;

    LocalDeviceNotifyTask(DiscoverListenerAdapter discoverlisteneradapter, DeviceInfo deviceinfo) {
        super();
        adapter = discoverlisteneradapter;
        info = deviceinfo;
    }

    @Override
    public void run() {
        adapter.listener.onLocalDeviceFound(info);
    }
}
