/*
 * Handles the cipher reply for broadcast provisioning. A 200 response with non-empty data stores
 * the data as the strategy's aesKey, sends a success trace and starts provisioning; every other
 * outcome reports a SERVER_FAIL result to the listener through TaskDispatcher, marks the strategy
 * FINISHED and sends a failure trace. The failure traces differ only in subCode and msg, which
 * tell the three failure paths apart.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class CipherResponseCallback implements IoTCallback {
    final CipherRequestTask task;

    CipherResponseCallback(CipherRequestTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(IoTRequest request, Exception e) {
        // Transport failure: the exception text goes into the message and the trace carries
        // subCode -1.
        TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                .setCallback(task.listener)
                .setSuccess(false)
                .setTimedOut(false)
                .setErrorCode(DCErrorCode.SERVER_FAIL()
                        .setMsg("getCipherError:" + e)
                        .setExtra(task.strategy.getProvisionExtra())));
        // FINISHED follows the result notice on every failure path, so the strategy is closed only
        // after the result is handed to TaskDispatcher.
        task.strategy.updateProvisionState(ProvisionState.FINISHED);
        TraceHelper.sendTrace("ALP_smartConfigGetCipherResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "0")
                .put("code", "-1")
                .put("subCode", "-1")
                .put("msg", "getCipherAPiClientOnFail")
                .build());
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        // Only a non-null response with code 200 counts as a reply; a null response or any other
        // code goes to the else branch.
        if (response != null && response.getCode() == 200) {
            // Null data stays null rather than becoming the text "null", so the empty check below
            // catches both missing and empty data.
            task.strategy.aesKey = response.getData() == null ? null : String.valueOf(response.getData());
            if (TextUtils.isEmpty(task.strategy.aesKey)) {
                ALog.d("AlinkDC_AlinkBroadcastConfigStrategy", "startConfig getCipher onResponse securityAesKey fail.");
                TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                        .setCallback(task.listener)
                        .setSuccess(false)
                        .setTimedOut(false)
                        .setErrorCode(DCErrorCode.SERVER_FAIL()
                                .setMsg("getCipherAesNull")
                                .setExtra(task.strategy.getProvisionExtra())));
                task.strategy.updateProvisionState(ProvisionState.FINISHED);
                TraceHelper.sendTrace("ALP_smartConfigGetCipherResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "0")
                        .put("code", "-1")
                        .put("subCode", "200")
                        .put("msg", "getCipherOnResponseAesKeyNullFail")
                        .build());
                // Returning here keeps the success trace and startProvision from running after the
                // failure was reported.
                return;
            }
            ALog.d("AlinkDC_AlinkBroadcastConfigStrategy", "startConfig getCipher onResponse aesKey received.");
            TraceHelper.sendTrace("ALP_smartConfigGetCipherResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "0")
                    .put("code", "0")
                    .put("msg", "success")
                    .build());
            // aesKey is stored on the strategy before this call, so it is already set when
            // provisioning starts.
            task.strategy.startProvision(task.listener, (AlinkConfigParams) task.params);
        } else {
            ALog.d("AlinkDC_AlinkBroadcastConfigStrategy", "startConfig getCipher onResponse data null.");
            TaskDispatcher.getInstance().notifyResult(new ProvisionResultBuilder()
                    .setCallback(task.listener)
                    .setSuccess(false)
                    .setTimedOut(false)
                    .setErrorCode(DCErrorCode.SERVER_FAIL()
                            .setMsg("getCipherServerFail")
                            .setExtra(task.strategy.getProvisionExtra())));

            task.strategy.updateProvisionState(ProvisionState.FINISHED);
            // subCode is 0 when there was no response, otherwise the response code, so a 500 reply
            // gives subCode 500.
            TraceHelper.sendTrace("ALP_smartConfigGetCipherResult", new ParamBuilder(ParamBuilder.HASHMAP_TYPE).put("type", "0")
                    .put("code", "-1")
                    .put("subCode", response == null ? "0" : String.valueOf(response.getCode()))
                    .put("msg", "getCipherOnResponseFail")
                    .build());
        }
    }
}
