/*
 * Handles replies on the router event subscription. Each payload is first parsed as an event
 * wrapper, and its event type is logged and traced. If that parse throws, the payload is parsed
 * again as a plain string result and traced as the outcome of subscribing. Events are only logged
 * and traced, and the provisioning state is not changed here.
 */
package com.aliyun.alink.business.devicecenter;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.alink.business.devicecenter.channel.coap.response.CoapResponsePayload;
import com.aliyun.alink.business.devicecenter.config.model.RouterAwssEventWrapper;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.tools.ALog;

class RouterEventSubscribeHandler implements IAlcsCoAPReqHandler {

    // field //

    final RouterApConfigStrategy strategy;

    // method //

    RouterEventSubscribeHandler(RouterApConfigStrategy strategy) {
        super();
        this.strategy = strategy;
    }

    @Override
    public void onReqComplete(AlcsCoAPContext alcsCoAPContext, int resultCode, AlcsCoAPResponse response) {
        ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete");
        // A call without a response has nothing to parse and is ignored.
        if(response == null) {
            return;
        }

        LogUtils.logLong("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete data=" + response.getPayloadString());
        try {
            CoapResponsePayload<RouterAwssEventWrapper> responsePayload = JSONObject.parseObject(response.getPayloadString(), new RouterEventPayloadType(this).getType());
            // A payload that parses but has no data returns here; it does not fall through to the
            // string reading, which runs only on an exception.
            if(responsePayload == null || responsePayload.data == null) {
                return;
            }

            ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete eventType=" + responsePayload.data.eventType);
            ParamBuilder traceParams = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
            traceParams.put("eventType", responsePayload.data.eventType);
            TraceHelper.sendTrace("ALP_routerSubscribeNotify", traceParams.build());
        }
        catch(Exception e1) {
            ALog.w("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete1 exception = " + e1);

            // Not an event notification: read it as the subscription result instead.
            try {
                CoapResponsePayload<String> stringPayload = JSONObject.parseObject(response.getPayloadString(), new StringPayloadType(this).getType());
                // The result counts as success when data equals "success" ignoring case, for
                // example "SUCCESS", and it is traced with code 0.
                if(stringPayload != null && "success".equalsIgnoreCase(stringPayload.data)) {
                    ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete subscribeResult=" + stringPayload.data);
                    ParamBuilder tracePB0 = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
                    tracePB0.put("code", String.valueOf(0));
                    tracePB0.put("msg", "success");
                    TraceHelper.sendTrace("ALP_routerSubscribeResult", tracePB0.build());
                    return;
                }

                // Any other non-null data is traced as a failure with code -1 and the data in the
                // message; a null payload sends no trace.
                if(stringPayload != null) {
                    ALog.d("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete subscribeResult=" + stringPayload.data);
                    ParamBuilder tracePB1 = new ParamBuilder(ParamBuilder.HASHMAP_TYPE);
                    tracePB1.put("code", String.valueOf(-1));
                    tracePB1.put("msg", "fail subscribeMsg=" + stringPayload.data);
                    TraceHelper.sendTrace("ALP_routerSubscribeResult", tracePB1.build());
                }
            }
            catch(Exception e2) {
                // If neither reading fits, the reply is only logged.
                ALog.w("AlinkDC_AlinkRouterAPConfigStrategy", "subcribeRouterEvent onReqComplete2 exception = " + e2);
            }
        }
    }
}
