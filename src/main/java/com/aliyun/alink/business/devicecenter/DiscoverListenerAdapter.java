/*
 * Wraps a caller's IDiscoveryListener and passes on only valid devices it has not seen before,
 * delivering them on the UI thread. Both callbacks share one device list, which addIfAbsent checks
 * and fills under a lock. A device equal to one already seen is therefore not passed on again,
 * whichever callback reports it. Accepted devices go out through a LocalDeviceNotifyTask or an
 * EnrolleeListNotifyTask, which calls the wrapped listener. After release() the list is null, so
 * every later device is rejected.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.alink.linksdk.tools.ThreadTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口回调协议转换类，用于将各种实现的IDiscoveryListener协议转换为内部实现协议。
 * 过滤重复设备，转发消息到UI线程。
 */
public class DiscoverListenerAdapter implements IDiscoveryListener {

    IDiscoveryListener listener = null;
    /**
     * Holds the devices already passed on, compared with equals(). It is null only after
     * release().
     */
    private ArrayList<DeviceInfo> devices = null;

    public DiscoverListenerAdapter(IDiscoveryListener listener) {
        this.listener = listener;
        this.devices = new ArrayList<>();
    }

    @Override
    public void onLocalDeviceFound(DeviceInfo deviceInfo) {
        ALog.d("AlinkDC_DiscoverListenerAdapter", "onLocalDeviceFound deviceInfo=" + deviceInfo);
        // addIfAbsent returns false for a null device, an invalid one, a repeat, or any device
        // after release. All of these cases log the same warning.
        boolean absent = addIfAbsent(deviceInfo);
        if (!absent) {
            ALog.w("AlinkDC_DiscoverListenerAdapter", "deviceInfo error, or same device.");
            return;
        }
        ThreadTools.runOnUiThread(new LocalDeviceNotifyTask(this, deviceInfo));
    }

    @Override
    public void onEnrolleeDeviceFound(List<DeviceInfo> deviceInfoList) {
        ALog.d("AlinkDC_DiscoverListenerAdapter", "onEnrolleeDeviceFound deviceInfoList=" + deviceInfoList);
        if (deviceInfoList == null || deviceInfoList.size() < 1) {
            ALog.w("AlinkDC_DiscoverListenerAdapter", "deviceInfoList invalid, return.");
            return;
        }
        DeviceInfo deviceInfo = null;
        ArrayList<DeviceInfo> filteredDevices = new ArrayList<>();
        for (int i = 0; i < deviceInfoList.size(); i++) {
            deviceInfo = deviceInfoList.get(i);
            // Each entry is judged on its own, so one bad or repeated device does not stop the
            // rest. For example, [A, null, A, B] with A and B valid and unseen yields [A, B].
            if (deviceInfo == null || !deviceInfo.isValid()) {
                ALog.w("AlinkDC_DiscoverListenerAdapter", "deviceInfo invalid, continue. i=" + i);
                continue;
            }
            boolean absent = addIfAbsent(deviceInfo);
            if (absent) {
                filteredDevices.add(deviceInfo);
            }
        }
        if (filteredDevices.size() == 0) {
            ALog.d("AlinkDC_DiscoverListenerAdapter", "onEnrolleeDeviceFound filteredDevices=empty.");
            return;
        }
        // One notification carries the whole filtered batch. If no device in the list is new, the
        // caller is not called at all.
        ThreadTools.runOnUiThread(new EnrolleeListNotifyTask(this, filteredDevices));
    }

    private boolean addIfAbsent(DeviceInfo deviceInfo) {
        if (deviceInfo == null || !deviceInfo.isValid()) {
            ALog.w("AlinkDC_DiscoverListenerAdapter", "deviceInfo invalid, return.");
            return false;
        }
        // Reading the field once into a local keeps the null check and the lock on the same
        // object, even if release() nulls the field meanwhile.
        ArrayList<DeviceInfo> list = devices;
        if (list == null) {
            return false;
        }
        // The check and the add happen under one lock, so two threads reporting equal devices
        // cannot both add them.
        synchronized (list) {
            if (!list.contains(deviceInfo)) {
                list.add(deviceInfo);
            } else {
                return false;
            }
        }
        return true;
    }

    public ArrayList<DeviceInfo> getDevices() {
        // Returns the internal list itself, not a copy, or null after release().
        return devices;
    }

    public void clearDevices() {
        // Once the list is cleared, devices already reported count as new and are passed on again.
        if (devices != null) {
            devices.clear();
        }
    }

    /**
     * After release, devices is null, so a later found event is ignored in addIfAbsent.
     */
    public void release() {
        clearDevices();
        listener = null;
        devices = null;
    }
}
