/*
 * Filled in by the strategies through chained setters, then delivered on the main thread through
 * AppContextProvider.notifyResult.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;

/**
 * Collects one provisioning result and hands it to the run's callback.
 */
public class ProvisionResultBuilder {
    ProvisionCallback callback;
    boolean success;
    boolean timedOut;
    /**
     * True unless a caller sets otherwise.
     */
    boolean fromDevice = true;
    DCErrorCode errorCode;
    DeviceInfo deviceInfo;

    public ProvisionResultBuilder setCallback(ProvisionCallback callback) {
        this.callback = callback;
        return this;
    }

    public ProvisionResultBuilder setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public ProvisionResultBuilder setTimedOut(boolean timedOut) {
        this.timedOut = timedOut;
        return this;
    }

    public ProvisionResultBuilder setFromDevice(boolean fromDevice) {
        this.fromDevice = fromDevice;
        return this;
    }

    public ProvisionResultBuilder setErrorCode(DCErrorCode errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public ProvisionResultBuilder setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        return this;
    }

    void deliver() {
        // Only success, deviceInfo and errorCode reach the callback; timedOut and fromDevice stay
        // on the builder. Without a callback, nothing happens.
        if (callback != null) callback.onProvisionResult(success, deviceInfo, errorCode);
    }
}
