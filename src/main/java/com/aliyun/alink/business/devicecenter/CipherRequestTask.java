/*
 * Requests the per-device cipher for broadcast provisioning: it builds an iotAuth call to
 * /awss/cipher/get, version 1.0.2, from the product key and device name, marks the strategy
 * PREPARED and hands the reply to CipherResponseCallback, which decides whether provisioning goes
 * on.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

class CipherRequestTask implements Runnable {
    final BroadcastConfigStrategy strategy;

    final DCConfigParams params;

    final ProvisionCallback listener;

    CipherRequestTask(BroadcastConfigStrategy strategy, DCConfigParams params, ProvisionCallback listener) {
        this.strategy = strategy;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Map<String, Object> map = new HashMap<String, Object>();
        // params must be an AlinkConfigParams, or the cast throws ClassCastException.
        map.put("productKey", ((AlinkConfigParams) params).productKey);
        map.put("deviceName", ((AlinkConfigParams) params).deviceName);
        map.put("productId", null);
        map.put("cipherType", null);
        map.put("random", "00000000000000000000000000000000");
        map.put("params", new HashMap());
        IoTRequest request = new IoTRequestBuilder()
                .setApiVersion("1.0.2")
                .setPath("/awss/cipher/get")
                .setAuthType("iotAuth")
                .addParam("deviceInfoForCipher", map)
                .build();

        // Set before send, so the state is PREPARED before any reply can move it to FINISHED.
        strategy.updateProvisionState(ProvisionState.PREPARED);
        IoTApiClient.getInstance().send(request, new CipherResponseCallback(this));
    }
}
