/*
 * Stand-in for the device center SDK's router event payload (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.config.model;

public class RouterAwssEventWrapper {
    public String eventType;
}
