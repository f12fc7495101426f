/*
 * Stand-in for the device center SDK's provisioning states (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.config;

public enum ProvisionState {
    IDLE, PREPARING, PREPARED, STARTED, FINISHED
}
