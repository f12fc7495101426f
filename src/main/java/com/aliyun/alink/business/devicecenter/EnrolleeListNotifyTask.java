/*
 * Runs on the UI thread and hands the adapter's filtered batch of new enrollee devices to the
 * wrapped listener. It reads that listener from the adapter when the task runs.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.ArrayList;

class EnrolleeListNotifyTask implements Runnable {
    final DiscoverListenerAdapter adapter;
    final ArrayList list;

    EnrolleeListNotifyTask(DiscoverListenerAdapter discoverlisteneradapter, ArrayList arraylist) {
        super();
        adapter = discoverlisteneradapter;
        list = arraylist;
    }

    @Override
    public void run() {
        adapter.listener.onEnrolleeDeviceFound(list);
    }
}
