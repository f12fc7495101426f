/*
 * Handles the reply to the cipher request made for a P2P provisioning task, using the task's
 * strategy, listener and params. Each failure path (transport error, missing or non-200 response,
 * empty key) reports a SERVER_FAIL result through the TaskDispatcher, marks the strategy FINISHED
 * and sends an ALP_smartConfigGetCipherResult trace with code -1. On success the key is stored on
 * the strategy, copied into the config params, and provisioning resumes through continueConfig.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class CipherCallback implements IoTCallback {
    /**
     * Supplies the listener, strategy and params for both callbacks; the strategy's state and key
     * field are written here.
     */
    final P2pCipherRequestTask task;

    CipherCallback(P2pCipherRequestTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        // The exception text goes into the error message so the listener sees the cause; the trace
        // subCode stays -1 because no response code exists.
        TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                .setCallback(this.task.listener).setSuccess(false).setTimedOut(false)
                .setErrorCode(DCErrorCode.SERVER_FAIL().setMsg("getCipherError:" + e).setExtra(this.task.strategy.getProvisionExtra())));
        this.task.strategy.updateProvisionState(ProvisionState.FINISHED);

        TraceHelper.sendTrace("ALP_smartConfigGetCipherResult",
                new ParamBuilder(ParamBuilder.HASHMAP_TYPE)
                        .put("type", "1")
                        .put("code", "-1")
                        .put("subCode", "-1")
                        .put("msg", "getCipherAPiClientOnFail")
                        .build());
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        // A null response and any code other than 200 share one path; the trace subCode tells them
        // apart, e.g. null gives "0" and a 500 reply gives "500".
        if (response == null || response.getCode() != 200) {
            ALog.d("AlinkDC_AlinkP2PConfigStrategy", "startConfig getCipher onResponse data null.");
            TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                    .setCallback(this.task.listener).setSuccess(false).setTimedOut(false)
                    .setErrorCode(DCErrorCode.SERVER_FAIL().setMsg("getCipherserverFail").setExtra(this.task.strategy.getProvisionExtra())));
            this.task.strategy.updateProvisionState(ProvisionState.FINISHED);

            TraceHelper.sendTrace("ALP_smartConfigGetCipherResult",
                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "1").put("code", "-1")
                            .put("subCode", response == null ? "0" : String.valueOf(response.getCode()))
                            .put("msg", "getCipherOnResponseFail").build());

            return;
        }
        // Null data leaves the key null; any other data is turned into its string form, which the
        // empty check below must then accept.
        this.task.strategy.securityAesKey = response.getData() == null ? null : String.valueOf(response.getData());

        // Catches both null data and data whose string form is empty; subCode is fixed at 200
        // because the response itself succeeded.
        if (TextUtils.isEmpty(this.task.strategy.securityAesKey)) {
            ALog.d("AlinkDC_AlinkP2PConfigStrategy", "startConfig getCipher onResponse securityAesKey fail.");
            TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                    .setCallback(this.task.listener).setSuccess(false).setTimedOut(false)
                    .setErrorCode(DCErrorCode.SERVER_FAIL().setMsg("getCipherAesNull").setExtra(this.task.strategy.getProvisionExtra())));
            this.task.strategy.updateProvisionState(ProvisionState.FINISHED);
            TraceHelper.sendTrace("ALP_smartConfigGetCipherResult",
                    new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "1").put("code", "-1")
                            .put("subCode", "200")
                            .put("msg", "getCipherOnResponseAesKeyNullFail").build());

            return;
        }
        ALog.d("AlinkDC_AlinkP2PConfigStrategy", "startConfig getCipher onResponse aesKey received.");

        TraceHelper.sendTrace("ALP_smartConfigGetCipherResult",
                new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "1").put("code", "0").put("msg", "success").build());

        // hand the received key to the config params and continue provisioning
        ((AlinkConfigParams) this.task.params).productEncryptKey = this.task.strategy.securityAesKey;
        // Runs after the key is put into params, so the rest of the config sees it; params must be
        // an AlinkConfigParams or the cast above throws before this call.
        this.task.strategy.continueConfig(this.task.listener, this.task.params);
    }
}
