/*
 * Listens for devices found on the local network during phone-AP provisioning and completes
 * provisioning when one matches the configured device. A match needs deviceName and productKey
 * each equal to the config or both empty. On a match it notifies success with the found
 * DeviceInfo, marks the strategy FINISHED and stops configuration.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.api.discovery.IDiscoveryListener;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Same matching as LocalDeviceFoundListener; only the first matching find posts a result.
 */
class DiscoveryListener implements IDiscoveryListener {
    final PhoneApConfigStrategy phoneAp;
    final AlinkConfigParams config;
    final ProvisionCallback callback;
    /**
     * Flips to true once; compareAndSet lets only one caller through even when finds arrive on
     * several threads.
     */
    private final AtomicBoolean resultPosted = new AtomicBoolean(false);

    DiscoveryListener(PhoneApConfigStrategy phoneAp, AlinkConfigParams config, ProvisionCallback callback) {
        this.phoneAp = phoneAp;
        this.config = config;
        this.callback = callback;
    }

    @Override
    public void onLocalDeviceFound(DeviceInfo deviceInfo) {
        LogUtils.logLong("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp deviceInfo=" + deviceInfo);
        if (deviceInfo == null) {
            return;
        }
        // Example: a config productKey "a" and a found productKey "b" are rejected even when the
        // device names match.
        if (!StringUtils.isEqualOrBothEmpty(deviceInfo.deviceName, config.deviceName) || !StringUtils.isEqualOrBothEmpty(deviceInfo.productKey, config.productKey)) {
            ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp receive other device.");
            return;
        }
        if (!resultPosted.compareAndSet(false, true)) {
            return;
        }
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onLocalDeviceFound phoneAp config success.");
        AppContextProvider.getInstance().notifyResult(new ProvisionResultBuilder().setCallback(callback).setSuccess(true).setDeviceInfo(deviceInfo));
        phoneAp.setProvisionState(ProvisionState.FINISHED);
        phoneAp.stopConfig();
    }

    @Override
    public void onEnrolleeDeviceFound(List<DeviceInfo> deviceInfoList) {
        // Enrollee lists play no part in this flow.
        ALog.d("AlinkDC_AlinkPhoneApConfigStrat", "onEnrolleeDeviceFound phoneAp ignore.");
    }
}
