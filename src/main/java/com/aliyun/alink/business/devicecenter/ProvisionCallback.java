package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * Told once how a provisioning run ended: the provisioned device on success, the error otherwise.
 */
public interface ProvisionCallback {
    void onProvisionResult(boolean success, DeviceInfo deviceInfo, DCErrorCode errorCode);
}
