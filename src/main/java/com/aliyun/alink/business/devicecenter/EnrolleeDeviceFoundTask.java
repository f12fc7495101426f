/*
 * Delivers one poll's converted enrollee list to the listener that CloudDiscoverTask was started
 * with. deliverDevices posts it to the shared thread.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.List;

class EnrolleeDeviceFoundTask implements Runnable {
    final List list;
    final CloudDiscoverTask task;

    EnrolleeDeviceFoundTask(CloudDiscoverTask clouddiscovertask, List list) {
        super();
        task = clouddiscovertask;
        this.list = list;
    }

    @Override
    public void run() {
        task.listener.onEnrolleeDeviceFound(list);
    }
}
