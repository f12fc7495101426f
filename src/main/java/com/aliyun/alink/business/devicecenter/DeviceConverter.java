/*
 * Maps the cloud's enrollee records into two forms: a shallow copy kept for the cache, and
 * DeviceInfo objects that discovery reports, in the order the records came.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.discover.CloudEnrolleeDeviceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the cloud's enrollee records into cache entries and into the devices discovery reports.
 */
class DeviceConverter {
    static List<CloudEnrolleeDeviceModel> toCacheDevices(List<CloudEnrolleeDeviceModel> items) {
        // A new list with the same elements, so later changes to the input list don't reach the
        // cache.
        return new ArrayList<>(items);
    }

    static List<DeviceInfo> toDeviceInfoList(List<CloudEnrolleeDeviceModel> items) {
        List<DeviceInfo> out = new ArrayList<>();
        for (CloudEnrolleeDeviceModel m : items) {
            // Null records are skipped, so the output can be shorter than the input.
            if (m == null) continue;
            DeviceInfo info = new DeviceInfo();
            info.productKey = m.enrolleeProductKey;
            info.deviceName = m.enrolleeDeviceName;
            info.regProductKey = m.regProductKey;
            info.regDeviceName = m.regDeviceName;
            // Every converted device is marked as added from the router.
            info.addDeviceFrom = "ROUTER";
            out.add(info);
        }
        return out;
    }
}
