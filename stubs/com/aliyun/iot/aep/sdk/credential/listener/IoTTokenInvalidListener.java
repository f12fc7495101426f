/*
 * Stand-in for the IoT app SDK's token-invalid listener (not served by any registry).
 */
package com.aliyun.iot.aep.sdk.credential.listener;

public interface IoTTokenInvalidListener {
    void onIoTTokenInvalid();
}
