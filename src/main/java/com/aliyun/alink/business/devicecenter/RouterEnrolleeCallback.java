/*
 * Handles the cloud's reply to the enrollee request of a router run. A failed call or a non-200
 * reply reports failure to the run's callback and marks the run FINISHED. A 200 only moves the run
 * to STARTED, and success is reported later when the device is found. Each outcome sends an
 * ALP_routerRequestEnrolleeResult trace.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class RouterEnrolleeCallback implements IoTCallback {

    // field //

    final RouterApStartTask task;

    // method //

    RouterEnrolleeCallback(RouterApStartTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onFailure(IoTRequest request, Exception exception) {
        ALog.w("AlinkDC_AlinkRouterAPConfigStrategy", "onFail");
        ProvisionResultBuilder resultBuilder = new ProvisionResultBuilder();
        resultBuilder.setFromDevice(false);
        resultBuilder.setCallback(this.task.callback);
        resultBuilder.setSuccess(false);
        DCErrorCode errorCode = DCErrorCode.SERVER_FAIL();
        errorCode.setMsg("RapiClientFail");
        // Read before FINISHED is set below, so the extra records the stage the run had reached,
        // normally PREPARED from requestEnrollee.
        errorCode.setExtra(this.task.strategy.getProvisionState());
        resultBuilder.setErrorCode(errorCode);
        AppContextProvider.getInstance().notifyResult(resultBuilder);

        this.task.strategy.setState(ProvisionState.FINISHED);

        ParamBuilder tracePB = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
        // A transport failure has no reply code, so code and subCode are both -1.
        tracePB.put("code", String.valueOf(-1));
        tracePB.put("subCode", String.valueOf(-1));
        tracePB.put("msg", "apiClient onFail");
        TraceHelper.sendTrace("ALP_routerRequestEnrolleeResult", tracePB.build());
    }

    @Override
    public void onResponse(IoTRequest request, IoTResponse response) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "onResponse");
        // A null reply counts as a failure, just like any code other than 200.
        if(response == null || response.getCode() != 200) {
            ProvisionResultBuilder resultBuilder = new ProvisionResultBuilder();
            resultBuilder.setFromDevice(false);
            resultBuilder.setCallback(this.task.callback);
            resultBuilder.setSuccess(false);
            DCErrorCode errorCode = DCErrorCode.SERVER_FAIL();
            errorCode.setMsg("RonResponseFail");
            errorCode.setExtra(this.task.strategy.getProvisionState());
            resultBuilder.setErrorCode(errorCode);

            AppContextProvider.getInstance().notifyResult(resultBuilder);
            this.task.strategy.setState(ProvisionState.FINISHED);

            ParamBuilder tracePB = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
            tracePB.put("code", String.valueOf(-1));
            // subCode is the reply code, for example "404" for a 404 reply, or "0" when there is
            // no reply.
            tracePB.put("subCode", response == null ? "0" : String.valueOf(response.getCode()));
            tracePB.put("msg", "routerRequestEnrolleeFail");
            TraceHelper.sendTrace("ALP_routerRequestEnrolleeResult", tracePB.build());
            return;
        }

        // No result is notified here; the run stays open until the found-device handler or
        // stopConfig ends it.
        this.task.strategy.setState(ProvisionState.STARTED);
        ParamBuilder tracePB = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
        tracePB.put("code", String.valueOf(0));
        tracePB.put("msg", "success");
        TraceHelper.sendTrace("ALP_routerRequestEnrolleeResult", tracePB.build());
    }
}
