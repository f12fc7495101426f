/*
 * Contract for routing one decoded request, named by identifier and topic, to code that answers
 * through the supplied callback.
 */
package unnamed;

import com.aliyun.alink.linksdk.tmp.device.payload.CommonRequestPayload;
import com.aliyun.alink.linksdk.tmp.listener.ITResResponseCallback;

public interface ResRequestDispatcher {
    void dispatch(final String identify, final String uri, final CommonRequestPayload payload,
                  final ITResResponseCallback callback);
}
