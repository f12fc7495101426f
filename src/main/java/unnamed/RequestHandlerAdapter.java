/*
 * Adapts the dispatcher contract to an ITResRequestHandler. The payload's params become
 * InputParams, and the handler receives the identifier and the same callback, which it completes
 * later. The uri is not passed on.
 */
package unnamed;

import com.aliyun.alink.linksdk.tmp.api.InputParams;
import com.aliyun.alink.linksdk.tmp.device.payload.CommonRequestPayload;
import com.aliyun.alink.linksdk.tmp.listener.ITResRequestHandler;
import com.aliyun.alink.linksdk.tmp.listener.ITResResponseCallback;

public class RequestHandlerAdapter implements ResRequestDispatcher {
    protected ITResRequestHandler handler;

    public RequestHandlerAdapter(ITResRequestHandler handler) {
        this.handler = handler;
    }

    @Override
    public void dispatch(
            final String identify,
            final String uri,
            final CommonRequestPayload payload,
            final ITResResponseCallback callback) {
        // With no handler the request is silently dropped and the callback is never completed.
        if (handler != null) {
            InputParams inputParams = null;
            // A missing payload reaches the handler as null InputParams rather than empty ones.
            if (payload != null) {
                inputParams = new InputParams(payload.getParams());
            }
            handler.onProcess(identify, inputParams, callback);
        }
    }
}
