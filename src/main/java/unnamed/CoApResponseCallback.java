/*
 * Turns the result of a handled request into a reply for the resource listener. onComplete builds
 * a payload with code 200 and the output params when there is no ack info or it reports success.
 * Otherwise the payload gets code 300 and the error message. For a CoAP request that JSON is
 * wrapped in a CoAP response, which is then handed to the listener with the stored observe flag.
 */
package unnamed;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPResponse;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.listener.IResourceResponseListener;
import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.device.payload.CommonResponsePayload;
import com.aliyun.alink.linksdk.tmp.listener.ITResResponseCallback;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;

public class CoApResponseCallback implements ITResResponseCallback {
    protected Object request;
    protected IResourceResponseListener listener;
    protected boolean observeFlag;

    public CoApResponseCallback(Object request, boolean observeFlag, IResourceResponseListener listener) {
        this.request = request;
        this.listener = listener;
        this.observeFlag = observeFlag;
    }

    @Override
    public void onComplete(
            final String identifier,
            final ErrorInfo ackInfo,
            final OutputParams outputParams) {
        // A null ackInfo counts as success, so callers may pass null when there is nothing to
        // report.
        boolean ok = true;
        if (ackInfo != null && !ackInfo.isSuccess()) {
            ok = false;
        }
        CommonResponsePayload payload = new CommonResponsePayload();
        if (ok) {
            payload.setCode(200);
            payload.setData(outputParams);
        } else {
            payload.setCode(300);
            payload.setData(ackInfo.getErrorMsg());
        }
        AlcsCoAPResponse response = null;
        // Success maps to CoAP CONTENT and failure to BAD_REQUEST, mirroring the 200/300 payload
        // codes.
        if (request != null && request instanceof AlcsCoAPRequest) {
            AlcsCoAPResponse coapResponse = AlcsCoAPResponse.createResponse(((AlcsCoAPRequest) request)
                    , (ok ? AlcsCoAPConstant.ResponseCode.CONTENT : AlcsCoAPConstant.ResponseCode.BAD_REQUEST));
            coapResponse.setPayload(GsonUtils.toJson(payload));
            // The observe option is copied from the incoming request rather than from observeFlag.
            if (((AlcsCoAPRequest) request).isObserve()) {
                coapResponse.setObserve();
            }
            response = coapResponse;
        } else {
            // non-CoAP requests get no response object; the wrapper is built but not passed on
            AResponse aResponse = new AResponse();
            aResponse.data = payload;
        }
        // The listener is called on every path, including with a null response when the request
        // was not an AlcsCoAPRequest.
        listener.onResponse(observeFlag, response);
    }
}
