/*
 * Background step of a router run. It takes the registrar's identity from the config or, when that
 * is missing, from the router itself. It then subscribes to router events and sends the cloud
 * request that adds the enrollee through the registrar, and RouterEnrolleeCallback handles the
 * reply.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

class RouterApStartTask implements Runnable {

    // field //

    final RouterApConfigStrategy strategy;
    final DCConfigParams params;
    final ProvisionCallback callback;

    // method //

    RouterApStartTask(RouterApConfigStrategy strategy, DCConfigParams configParams, ProvisionCallback provisionCallback) {
        super();
        this.strategy = strategy;
        this.params = configParams;
        this.callback = provisionCallback;
    }

    @Override
    public void run() {
        // Both regProductKey and regDeviceName are needed. If either is empty the router is
        // queried and RouterInfoCallback calls startRouterConfig with its answer, so the run
        // continues asynchronously.
        if(TextUtils.isEmpty(((AlinkConfigParams)this.params).regProductKey) || TextUtils.isEmpty(((AlinkConfigParams)this.params).regDeviceName)) {
            ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig RAP get router device info first.");
            this.getRouterInfo(new RouterInfoCallback(this));
            return;
        }

        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig RAP use use set device info.");
        this.startRouterConfig(((AlinkConfigParams)this.params).toDeviceInfo());
    }

    private void getRouterInfo(RouterInfoCallback2<DeviceInfo> callback) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig getRouterInfo");
        RouterChecker.getInstance().getRouterInfo(callback);
    }

    /**
     * Each step has its own try, so a failed subscription still lets the enrollee request go out;
     * exceptions are only logged and no result is reported for them.
     */
    void startRouterConfig(DeviceInfo configParams) {
        try {
            this.strategy.subscribeRouterEvent(configParams);
        }
        catch(Exception e) {
            ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startRouterConfig subcribeRouterEvent exception=" + e);
        }

        try {
            this.requestEnrollee(configParams);
        }
        catch(Exception e) {
            ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startRouterConfig requestEnrollee exception=" + e);
        }
    }

    private void requestEnrollee(DeviceInfo params) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig requestEnrollee data=" + params);
        IoTRequestBuilder requestBuilder = new IoTRequestBuilder();
        requestBuilder.setApiVersion("1.0.2");
        requestBuilder.setPath("/awss/enrollee/connect");
        requestBuilder.setAuthType("iotAuth");
        // The registrar fields come from regDeviceName and regProductKey, and the enrollee fields
        // from the device's own deviceName and productKey.
        requestBuilder.addParam("regDeviceName", params.regDeviceName);
        requestBuilder.addParam("regProductKey", params.regProductKey);
        requestBuilder.addParam("enrolleeDeviceName", params.deviceName);
        requestBuilder.addParam("enrolleeProductKey", params.productKey);
        IoTRequest request = requestBuilder.build();
        // Set before sending, so a failure reported by the callback carries PREPARED in its extra.
        this.strategy.setState(ProvisionState.PREPARED);
        IoTApiClient.getInstance().send(request, new RouterEnrolleeCallback(this));
    }
}
