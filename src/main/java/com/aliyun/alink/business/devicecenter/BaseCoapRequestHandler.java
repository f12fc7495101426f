package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.business.devicecenter.channel.coap.request.CoapRequestPayload;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;

/**
 * Base of the handlers of a device's CoAP request to the phone: the subclass parses the payload in
 * parseRequest, acts on it for its listener and acknowledges it with replyRequest.
 */
public class BaseCoapRequestHandler<L, P> implements IAlcsCoAPResHandler {
    protected final L listener;
    protected CoapRequestPayload<P> requestPayload;

    public BaseCoapRequestHandler(L listener) {
        this.listener = listener;
    }

    protected void parseRequest(AlcsCoAPRequest coAPRequest) {
        requestPayload = null;
    }

    @Override
    public void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request) {
        parseRequest(request);
    }

    protected void replyRequest(AlcsCoAPRequest request) {
        AlcsCoAPResponse response = AlcsCoAPResponse.createResponse(request, AlcsCoAPConstant.ResponseCode.CONTENT);
        String id = requestPayload == null ? null : requestPayload.id;
        response.setPayload("{\"id\":" + (id == null ? "null" : "\"" + id + "\"") + ",\"code\":200,\"data\":{}}");
        AlcsCoAP.getInstance().reply(response);
    }
}
