/*
 * Requests the device cipher for P2P provisioning with the same iotAuth /awss/cipher/get call,
 * version 1.0.2, used for broadcast, built from the product key and device name; it marks the
 * P2pConfigStrategy PREPARED and passes the reply to CipherCallback.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;

import java.util.HashMap;
import java.util.Map;

class P2pCipherRequestTask implements Runnable {
    final P2pConfigStrategy strategy;

    final DCConfigParams params;

    final ProvisionCallback listener;

    P2pCipherRequestTask(P2pConfigStrategy strategy, DCConfigParams params, ProvisionCallback listener) {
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

        // Set before send, so the state is already PREPARED when any reply is handled.
        strategy.updateProvisionState(ProvisionState.PREPARED);
        IoTApiClient.getInstance().send(request, new CipherCallback(this));
    }
}
