/*
 * Runs router-assisted provisioning as one shared instance. startConfig resets any earlier run,
 * checks the product key, registers a CoAP response handler that reports the found device, and
 * submits a start task. On the router path that task subscribes to router events and asks the
 * cloud to enroll the device. The handler, subscription id, event URI and pending future are kept
 * here so stopConfig can undo them.
 */
package com.aliyun.alink.business.devicecenter;

import android.text.TextUtils;

import com.aliyun.alink.business.devicecenter.api.add.DeviceInfo;
import com.aliyun.alink.business.devicecenter.base.DCErrorCode;
import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.business.devicecenter.config.ProvisionState;
import com.aliyun.alink.business.devicecenter.config.model.DCType;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Future;

public class RouterApConfigStrategy implements ConfigStrategy {

    // field //

    private Future pendingTask = null;
    private IAlcsCoAPResHandler responseHandler = null;
    private AlcsCoAPRequest request = null;
    /**
     * Id of the router event subscription; -1 means none is active, and cancelPending then skips
     * cancelling.
     */
    private long subscribeId = -1L;

    private ProvisionState state = ProvisionState.IDLE;
    /**
     * URI of the current subscription, built in subscribeRouterEvent and passed again when
     * stopConfig unsubscribes.
     */
    private String eventUri = null;

    // method //

    static class SingletonHolder {
        private static final RouterApConfigStrategy instance  = new RouterApConfigStrategy();
    }

    private RouterApConfigStrategy() {
        super();
    }

    public static RouterApConfigStrategy getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public void startConfig(ProvisionCallback provisionCallback, DCConfigParams params) throws Exception {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "startConfig RouterAP configParams=" + params);
        // Tears down the previous run's handler, subscription and task and resets the state to
        // IDLE, so a new run doesn't overlap an old one.
        this.stopConfig();
        AlinkConfigParams alinkConfigParams = (AlinkConfigParams)params;
        // Set before the check below, so a productKey error records PREPARING in its extra.
        this.setState(ProvisionState.PREPARING);
        if(TextUtils.isEmpty(alinkConfigParams.productKey)) {
            ProvisionResultBuilder resultBuilder = new ProvisionResultBuilder();
            resultBuilder.setCallback(provisionCallback);
            resultBuilder.setSuccess(false);
            DCErrorCode errorCode = DCErrorCode.PARAMS_ERROR();
            errorCode.setMsg("productKey=empty");
            errorCode.setSubcode(60201);
            errorCode.setExtra(this.getProvisionState());
            resultBuilder.setErrorCode(errorCode);
            AppContextProvider.getInstance().notifyResult(resultBuilder);
            this.setState(ProvisionState.FINISHED);
            return;
        }

        // stopConfig only removed the old handler from CoapManager; this also clears the field
        // before the new handler takes its place.
        this.unregisterHandler();
        // The new handler wraps a RouterApDeviceFoundListener, which reports success and stops the
        // run once the matching device is found.
        this.responseHandler = new ProvisionOverListener(new RouterApDeviceFoundListener(this, alinkConfigParams, provisionCallback));
        CoapManager.getInstance().addResHandler(this.responseHandler);
        TraceHelper.sendTrace("ALP_routerRequestEnrolleeStart", (Map) null);
        // Keeps the future so stopConfig can interrupt the start task while it is still running. A
        // zero-config run has the cloud ask the registrar to add the enrollee instead.
        this.pendingTask = TaskScheduler.submit(params.type == DCType.AlibabaZero
                ? new ZeroConfigTask(this, alinkConfigParams, provisionCallback)
                : new RouterApStartTask(this, params, provisionCallback));
    }

    void setState(ProvisionState state) {
        this.state = state;
    }

    /**
     * Called from the start task once registrar info is known; it replaces any earlier
     * subscription with one on the gateway's router event resource.
     */
    void subscribeRouterEvent(DeviceInfo deviceInfo) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent routerInfo=" + deviceInfo);
        this.cancelPending(this.request, this.subscribeId);
        RouterChecker checker = RouterChecker.getInstance();
        // Port 5683 is the default CoAP port; the gateway IP comes from RouterChecker.
        this.eventUri = checker.getGatewayIp() + ":5683/sys/awss/router/event/notification/get";
        CoapRequestPayload requestPayload = new CoapRequestPayload();
        CoapRequestPayload.Builder builder = requestPayload.new Builder().setVersion("1.0").setParams(new HashMap()).setMethod("awss.router.event.notification.get");
        CoapRequestPayload requestPayload2 = builder.build();
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "coapUri=" + this.eventUri);
        TraceHelper.sendTrace("ALP_routerSubscribeStart", (Map) null);
        // The returned id is kept so stopConfig or a later subscribe can cancel it;
        // RouterEventSubscribeHandler handles each reply.
        this.subscribeId = CoapManager.getInstance().subscribe(requestPayload2.toString(), this.eventUri, new RouterEventSubscribeHandler(this));
    }

    @Override
    public void stopConfig() {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "stopConfig");
        CoapManager.getInstance().removeResHandler(this.responseHandler);
        this.cancelPending(this.request, this.subscribeId);
        this.cancelTask();
        // After a success the found-device listener sets FINISHED and then calls this method, so
        // the run ends in IDLE.
        this.setState(ProvisionState.IDLE);
        // Builds the same payload and passes the same URI as subscribeRouterEvent, so the
        // unsubscribe matches the earlier subscription.
        CoapRequestPayload requestPayload = new CoapRequestPayload();
        CoapRequestPayload.Builder builder = requestPayload.new Builder().setVersion("1.0").setParams(new HashMap()).setMethod("awss.router.event.notification.get");

        CoapRequestPayload requestPayload2 = builder.build();
        CoapManager.getInstance().unsubscribe(requestPayload2.toString(), this.eventUri);
        this.eventUri = null;
    }

    private void unregisterHandler() {
        if(this.responseHandler != null) {
            CoapManager.getInstance().removeResHandler(this.responseHandler);
            this.responseHandler = null;
        }
    }

    @Override
    public ProvisionState getProvisionState() {
        return this.state;
    }

    /**
     * Cancels the request if one is given, and the CoAP message for id unless id is the -1
     * sentinel.
     */
    private void cancelPending(AlcsCoAPRequest coAPRequest, long id) {
        if(coAPRequest != null) {
            coAPRequest.cancel();
        }
        if(id != -1L) {
            CoapManager.getInstance().cancelMessage(id);
        }
    }

    /**
     * cancel(true) interrupts the task if it is still running and leaves a finished future alone;
     * the field is cleared either way.
     */
    private void cancelTask() {
        if(this.pendingTask != null && !this.pendingTask.isDone()) {
            this.pendingTask.cancel(true);
        }
        this.pendingTask = null;
    }
}
