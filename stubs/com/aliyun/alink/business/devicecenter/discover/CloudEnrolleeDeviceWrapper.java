/*
 * Stand-in for the device center SDK's page of cloud enrollee records (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.discover;

import java.util.List;

public class CloudEnrolleeDeviceWrapper {
    public int total;
    public List<CloudEnrolleeDeviceModel> items;
}
