/*
 * Polls the cloud for devices waiting to be enrolled. startDiscover schedules a CloudDiscoverTask
 * that runs at once and then every 10 seconds with the stored parameters, and stopDiscover cancels
 * it. Each start cancels any earlier task first, so one instance keeps at most one poll scheduled.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 云端发现设备执行链节点执行者。
 */
public class CloudDiscoverChain implements DiscoverChain {

    private ScheduledFuture discoverTask = null;

    /**
     * Extra request parameters that CloudDiscoverTask reads on every poll. The constructor
     * replaces a null argument with an empty map, so this field is never null.
     */
    Map params = null;

    public CloudDiscoverChain(Map discoverParams) {
        this.params = discoverParams;
        if (this.params == null) {
            this.params = new HashMap();
        }
    }

    @Override
    public void startDiscover(IDiscoveryListener listener) {
        ALog.d("AlinkDC_CloudDiscoverChain", "startDiscover");
        // Without this, calling start twice would leave the earlier periodic task running
        // alongside the new one.
        cancelTask();
        discoverTask = TaskScheduler.schedulePeriodic(new CloudDiscoverTask(this,
                listener), 0L, 10L, TimeUnit.SECONDS);
    }

    @Override
    public void stopDiscover() {
        ALog.d("AlinkDC_CloudDiscoverChain", "stopDiscover");
        cancelTask();
    }

    private void cancelTask() {
        if (discoverTask != null) {
            // cancel(true) also interrupts a poll that is running at that moment. Nulling the
            // field makes a second cancel do nothing.
            discoverTask.cancel(true);
            discoverTask = null;
        }
    }
}
