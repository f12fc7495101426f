/*
 * Drives broadcast provisioning: it encodes ssid and pwd into the strategy, reports STARTED
 * outside compact mode, starts the sender and then alternates send mode 1 and 2 every
 * switchInterval until running turns false.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.ProvisionState;

class ProvisionTask implements Runnable {
    final BroadcastConfigStrategy strategy;
    final AlinkConfigParams params;

    ProvisionTask(BroadcastConfigStrategy strategy, AlinkConfigParams params) {
        this.strategy = strategy;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            strategy.encodeConfigData(params.ssid, params.pwd);
            if (!strategy.compactMode) {
                // 上报开始配网状态
                strategy.updateProvisionState(ProvisionState.STARTED);
                TraceHelper.sendTrace("ALP_provisionStart", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("ssid", params.ssid)
                        .build());
            }

            // Mode 1 is set before the sender starts so its first round uses it; a full cycle
            // takes two switchIntervals, so 500 ms each gives 1 s.
            strategy.setSendMode(1);
            strategy.startSender();
            while (strategy.running) {
                strategy.setSendMode(1);
                Thread.sleep(strategy.switchInterval);

                strategy.setSendMode(2);
                Thread.sleep(strategy.switchInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
