/*
 * Completes phone-AP provisioning when a found device matches the configured deviceName and
 * productKey, each equal or both empty. Unlike DiscoveryListener it keeps no flag of its own. It
 * reads the strategy's provision state and ignores finds once that state is FINISHED, which its
 * own success path sets.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;

class LocalDeviceFoundListener implements DeviceFoundListener {
    final PhoneApConfigStrategy phoneAp;
    final AlinkConfigParams config;
    final ProvisionCallback callback;

    LocalDeviceFoundListener(PhoneApConfigStrategy phoneAp, AlinkConfigParams config, ProvisionCallback callback) {
        this.phoneAp = phoneAp;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onDeviceFound(DeviceInfo deviceInfo) {
        LogUtils.logLong("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp deviceInfo=" + deviceInfo);
        if (deviceInfo == null) {
            return;
        }
        // Because this reads shared state, a result from another path that sets FINISHED also
        // silences this listener.
        if (phoneAp.getProvisionState() == ProvisionState.FINISHED) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "provision finished return.");
            return;
        }
        if (!StringUtils.isEqualOrBothEmpty(deviceInfo.deviceName, config.deviceName) || !StringUtils.isEqualOrBothEmpty(deviceInfo.productKey, config.productKey)) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp receive other device.");
            return;
        }
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp config success.");
        AppContextProvider.getInstance().notifyResult(new ProvisionResultBuilder().setCallback(callback).setSuccess(true).setDeviceInfo(deviceInfo));
        // State becomes FINISHED before stopConfig, so finds arriving during shutdown are dropped
        // by the check above.
        phoneAp.setProvisionState(ProvisionState.FINISHED);
        phoneAp.stopConfig();
    }
}
