/*
 * Watches discovered devices during P2P provisioning and ends it on the first match: it reports
 * success with the found DeviceInfo, marks the strategy FINISHED and stops config, while any other
 * report is only logged and waiting goes on.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;

class P2pDeviceFoundListener implements DeviceFoundListener {
    final P2pConfigStrategy strategy;
    final DCConfigParams params;
    final ProvisionCallback listener;

    P2pDeviceFoundListener(P2pConfigStrategy strategy, DCConfigParams params, ProvisionCallback listener) {
        this.strategy = strategy;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onDeviceFound(DeviceInfo otherDeviceInfo) {
        // Only productKey is compared, through StringUtils.isEqualOrBothEmpty; deviceName is not
        // checked, and a null DeviceInfo falls to the log branch.
        if (otherDeviceInfo != null
                && StringUtils.isEqualOrBothEmpty(otherDeviceInfo.productKey, ((AlinkConfigParams) params).productKey)) {
            ALog.d("AlinkDC_AlinkP2PConfigStrategy", "onDeviceFound P2P Provision Success.");
            TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                    .setCallback(listener)
                    .setSuccess(true)
                    .setDeviceInfo(otherDeviceInfo));
            strategy.updateProvisionState(ProvisionState.FINISHED);
            strategy.stopConfig();
        } else {
            ALog.w("AlinkDC_AlinkP2PConfigStrategy", "onDeviceFound P2P otherDeviceInfo=" + otherDeviceInfo);
        }
    }
}
