/*
 * Handles the cloud's reply to the enrollee request of a zero-config run. A failure, whether an
 * exception or a null or non-200 reply, is reported to the run's callback and marks the run
 * FINISHED. A 200 moves the run to STARTED and sends a provision-start trace. Each outcome sends
 * an ALP_zeroRequestEnrolleeResult trace built on the task's params.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;

class ZeroConfigEnrolleeCallback implements IoTCallback {

    // field //

    final ZeroConfigTask owner;

    // method //

    ZeroConfigEnrolleeCallback(ZeroConfigTask task) {
        super();
        this.owner = task;
    }

    @Override
    public void onFailure(IoTRequest ioTRequest, Exception exception) {
        ALog.d("AlinkDC_AlinkZeroConfigStrategy", "onFail");
        ProvisionResultBuilder builder = new ProvisionResultBuilder();
        builder.setFromDevice(false);
        builder.setCallback(this.owner.callback);
        builder.setSuccess(false);
        DCErrorCode errCode = DCErrorCode.SERVER_FAIL();
        errCode.setMsg("ZapiClientFail");
        // Taken before FINISHED is set, so the extra shows the stage the run had reached when the
        // call failed.
        errCode.setExtra(this.owner.strategy.getProvisionState());
        builder.setErrorCode(errCode);
        AppContextProvider.getInstance().notifyResult(builder);
        this.owner.strategy.setState(ProvisionState.FINISHED);

        ParamBuilder paramBuilder = this.owner.params.buildParams(false, false);
        paramBuilder.put("code", "-1");
        paramBuilder.put("subCode", "-1");
        // The exception's toString text goes into the trace message; code and subCode are both -1
        // because no reply arrived.
        paramBuilder.put("msg", "fail " + exception.toString());
        TraceHelper.sendTrace("ALP_zeroRequestEnrolleeResult", paramBuilder.build());
    }

    @Override
    public void onResponse(IoTRequest ioTRequest, IoTResponse response) {
        ALog.d("AlinkDC_AlinkZeroConfigStrategy", "onResponse");
        if(response == null || response.getCode() != 200) {
            ProvisionResultBuilder builder = new ProvisionResultBuilder();
            builder.setFromDevice(false);
            builder.setCallback(this.owner.callback);
            builder.setSuccess(false);
            DCErrorCode errCode = DCErrorCode.SERVER_FAIL();
            errCode.setMsg("ZonResponseFail");
            errCode.setExtra(this.owner.strategy.getProvisionState());
            builder.setErrorCode(errCode);

            AppContextProvider.getInstance().notifyResult(builder);
            this.owner.strategy.setState(ProvisionState.FINISHED);

            ParamBuilder paramBuilder = this.owner.params.buildParams(false, false);
            paramBuilder.put("code", "-1");
            // subCode carries the reply code, for example "500", or "0" when the reply is null.
            paramBuilder.put("subCode", response == null ? "0" : String.valueOf(response.getCode()));
            paramBuilder.put("msg", "server error");
            TraceHelper.sendTrace("ALP_zeroRequestEnrolleeResult", paramBuilder.build());
        }
        else {
            ParamBuilder paramBuilder = this.owner.params.buildParams(false, false);
            paramBuilder.put("code", "0");
            paramBuilder.put("msg", "success");
            // STARTED, not FINISHED: the run stays open and no success result is notified from
            // here.
            this.owner.strategy.setState(ProvisionState.STARTED);
            TraceHelper.sendTrace("ALP_zeroRequestEnrolleeResult", paramBuilder.build());

            // A second trace, built with buildParams(true, true), marks the start of provisioning
            // after the enrollee request succeeded.
            TraceHelper.sendTrace("ALP_provisionStart", this.owner.params.buildParams(true, true).build());
        }
    }
}
