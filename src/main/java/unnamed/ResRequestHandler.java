/*
 * Receives resource requests from the connection layer, decodes the CoAP ones and hands them to a
 * dispatcher. The topic of a CoAPResource is used as the uri. The request's payload string is
 * parsed from JSON into a CommonRequestPayload. A CoApResponseCallback bound to the original
 * request, the observe flag and the listener carries the dispatcher's answer back as a CoAP reply.
 * Other request types are only logged. onSuccess and onFailure do nothing.
 */
package unnamed;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.cmp.connect.alcs.CoAPResource;
import com.aliyun.alink.linksdk.cmp.core.base.AResource;
import com.aliyun.alink.linksdk.cmp.core.listener.IResourceRequestListener;
import com.aliyun.alink.linksdk.cmp.core.listener.IResourceResponseListener;
import com.aliyun.alink.linksdk.tmp.device.payload.CommonRequestPayload;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.alink.linksdk.tools.ALog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResRequestHandler implements IResourceRequestListener {
    protected static final String TAG = "[Tmp]TResRequestHandler";
    protected ResRequestDispatcher handler;

    public ResRequestHandler(ResRequestDispatcher handler) {
        this.handler = handler;
    }

    @Override
    public void onHandleRequest(final String identify, final boolean isObserver, AResource aResource, Object request
            , IResourceResponseListener listenerResource) {
        // Stays null for non-CoAP resources, and is then dispatched as a null uri.
        String topic = null;
        if (aResource != null && aResource instanceof CoAPResource) {
            topic = ((CoAPResource) aResource).topic;
        }
        if (request != null && request instanceof AlcsCoAPRequest) {
            final AlcsCoAPRequest alcsCoAPRequest = (AlcsCoAPRequest)request;
            String payloadStr = alcsCoAPRequest.getPayloadString();
            // The anonymous TypeToken subclass captures the target type so Gson can deserialize
            // into CommonRequestPayload.
            Type type = new TypeToken<CommonRequestPayload>() {
            }.getType();
            CommonRequestPayload payload = GsonUtils.fromJson(payloadStr, type);
            CoApResponseCallback callback = new CoApResponseCallback(alcsCoAPRequest, isObserver, listenerResource);
            handler.dispatch(identify, topic, payload, callback);
        } else {
            // No response is sent to the listener in this branch, so the requester gets no reply.
            ALog.e(TAG, "onHandleRequest request error" + request);

        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onFailure(AError aError) {

    }
}
