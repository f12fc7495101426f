/*
 * Callback for adding a device: success delivers the product key and iotId, and two failure
 * overloads separate an error response from an exception.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;

public interface OnAddDeviceListener {
    /**
     * 绑定设备成功.
     * @param productKey
     * @param iotId
     */
    void onSucceed(String productKey, String iotId);

    /**
     * 业务处理失败.
     * @param ioTResponse
     */
    void onFailed(IoTResponse ioTResponse);

    /**
     * 基础服务访问失败.
     * @param e
     */
    void onFailed(Exception e);
}
