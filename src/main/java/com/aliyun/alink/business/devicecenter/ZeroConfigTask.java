package com.aliyun.alink.business.devicecenter;

import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

/**
 * Zero config: an already online device of the user (the registrar) adds the enrollee, which the
 * cloud asks it to do; then the enrollee is waited for like a router-assisted one.
 */
class ZeroConfigTask implements Runnable {
    final RouterApConfigStrategy strategy;
    final AlinkConfigParams params;
    final ProvisionCallback callback;

    ZeroConfigTask(RouterApConfigStrategy strategy, AlinkConfigParams params, ProvisionCallback callback) {
        this.strategy = strategy;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        strategy.setState(com.aliyun.alink.business.devicecenter.config.ProvisionState.PREPARED);
        IoTApiClient.getInstance().send(new IoTRequestBuilder().setApiVersion("1.0.2").setPath("/awss/enrollee/connect")
                .setAuthType("iotAuth").addParam("regProductKey", params.regProductKey)
                .addParam("regDeviceName", params.regDeviceName).addParam("enrolleeProductKey", params.productKey)
                .addParam("enrolleeDeviceName", params.deviceName).build(), new ZeroConfigEnrolleeCallback(this));
    }
}
