/*
 * Receives the router's own identity when the caller gave no registrar info. It either continues
 * the start task with that identity or ends the run with a parameter error.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.linksdk.tools.ALog;

class RouterInfoCallback implements RouterInfoCallback2<DeviceInfo> {

    // field //

    final RouterApStartTask task;

    // method //

    RouterInfoCallback(RouterApStartTask task) {
        super();
        this.task = task;
    }

    @Override
    public void onRouterInfo(boolean isSuccess, DeviceInfo deviceInfo) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig getRouterInfo success=" + isSuccess + ", data=" + deviceInfo);
        // A failed query, a null result and a result failing isValid all give the same
        // regPk&regDn=empty error.
        if(!isSuccess || deviceInfo == null || !deviceInfo.isValid()) {
            ProvisionResultBuilder resultBuilder = new ProvisionResultBuilder();
            resultBuilder.setCallback(this.task.callback);
            resultBuilder.setSuccess(false);
            DCErrorCode errorCode = DCErrorCode.PARAMS_ERROR();
            errorCode.setMsg("regPk&regDn=empty");
            errorCode.setSubcode(60201);
            errorCode.setExtra(this.task.strategy.getProvisionState());
            resultBuilder.setErrorCode(errorCode);
            AppContextProvider.getInstance().notifyResult(resultBuilder);
            this.task.strategy.setState(ProvisionState.FINISHED);
            return;
        }

        // The router's identity becomes the registrar info for the subscription and the enrollee
        // request.
        this.task.startRouterConfig(deviceInfo);
    }
}
