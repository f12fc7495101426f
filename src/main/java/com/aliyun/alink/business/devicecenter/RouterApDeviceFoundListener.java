/*
 * Checks each found device against the configured product key and device name, and on a match
 * reports success and ends the router run.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;

class RouterApDeviceFoundListener implements DeviceFoundListener {

    // field //

    final RouterApConfigStrategy strategy;
    final AlinkConfigParams config;
    final ProvisionCallback callback;

    // method //

    RouterApDeviceFoundListener(RouterApConfigStrategy strategy, AlinkConfigParams params, ProvisionCallback callback) {
        super();
        this.strategy = strategy;
        this.config = params;
        this.callback = callback;
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        // A null device, or one whose product key or device name differs from the config, is only
        // logged, so other devices nearby don't end the run.
        if(deviceInfo == null || !StringUtils.isEqualOrBothEmpty(deviceInfo.productKey, this.config.productKey) || !StringUtils.isEqualOrBothEmpty(deviceInfo.deviceName, this.config.deviceName)) {
            ALog.w("AlinkDC_AlinkRouterAPConfigStrategy", "onDeviceFound RouterAP otherDeviceInfo=" + deviceInfo);
            return;
        }

        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "onDeviceFound RouterAP Provision Success.");
        ProvisionResultBuilder resBuilder = new ProvisionResultBuilder();
        resBuilder.setCallback(this.callback);
        resBuilder.setSuccess(true);
        resBuilder.setDeviceInfo(deviceInfo);
        AppContextProvider.getInstance().notifyResult(resBuilder);
        // FINISHED is set first; stopConfig then removes the handler and subscription and resets
        // the state to IDLE.
        this.strategy.setState(ProvisionState.FINISHED);
        this.strategy.stopConfig();
    }
}
