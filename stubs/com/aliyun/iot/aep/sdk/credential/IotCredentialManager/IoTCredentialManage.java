/*
 * Stand-in for the IoT app SDK's credential manager interface (not served by any registry).
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

public interface IoTCredentialManage {
    IoTCredentialData getIoTCredential();

    String getIoTIdentity();

    void setIotCredentialListenerList(IoTTokenInvalidListener listener);
}
