/*
 * Callback for one bind attempt: an iotId on success, or a code with messages or an exception on
 * failure.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

public interface OnBindDeviceCompletedListener {
    /**
     * 设备绑定失败
     * @param code
     * @param message
     * @param subMessage
     */
    void onFailed(int code, String message, String subMessage);
    void onFailed(Exception e);
    void onSuccess(String iotId);
}
