/*
 * Owns the single link to the CoAP stack. The constructor installs one request handler that fans
 * every incoming request out to the registered handlers in order. Outgoing requests built from a
 * payload and URI are GET and confirmable, with observe added for subscribe. Their message ids are
 * remembered under the payload and URI, so unsubscribe and removeRequest can cancel them later.
 * Requests built by the caller go straight to the stack and are not remembered.
 */
package com.aliyun.alink.business.devicecenter;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPContext;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPReqHandler;
import com.aliyun.alink.linksdk.alcs.coap.IAlcsCoAPResHandler;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device center's use of the CoAP stack: requests to devices (one-off, by payload and URI, or
 * observed), and the handlers that get every request a device sends to the phone. A request sent
 * by payload and URI can later be cancelled by the same payload and URI.
 */
public class CoapManager {
    private static final String TAG = "AlinkDC_CoapManager";
    private static final CoapManager INSTANCE = new CoapManager();
    /**
     * Copy-on-write, so handlers added or removed during a dispatch don't disturb the loop already
     * running.
     */
    private final List<IAlcsCoAPResHandler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, String> resources = new ConcurrentHashMap<>();
    /**
     * Keyed by payload + "@" + uri, for example "{}@/dev/x". Sending the same pair again
     * overwrites the entry, so only the newer request can be cancelled by it.
     */
    private final Map<String, Long> requests = new ConcurrentHashMap<>();

    public static CoapManager getInstance() {
        return INSTANCE;
    }

    private CoapManager() {
        AlcsCoAP.getInstance().setRequestHandler(new IAlcsCoAPResHandler() {
            @Override
            public void onRecRequest(AlcsCoAPContext context, AlcsCoAPRequest request) {
                for (IAlcsCoAPResHandler h : handlers) {
                    try {
                        // A handler that throws is logged, and the remaining handlers still get
                        // the request.
                        h.onRecRequest(context, request);
                    } catch (Exception e) {
                        ALog.w(TAG, "handler " + h + " failed on " + request.getURI() + ": " + e);
                    }
                }
            }
        });
    }

    public void addResource(String name, String path) {
        resources.put(name, path);
    }

    public void addResHandler(IAlcsCoAPResHandler handler) {
        if (handler != null && !handlers.contains(handler)) handlers.add(handler);
        // Listening is started on every call, even when the handler was null or already
        // registered.
        AlcsCoAP.getInstance().listen();
    }

    public void removeResHandler(IAlcsCoAPResHandler handler) {
        if (handler != null) handlers.remove(handler);
    }

    public long sendRequest(AlcsCoAPRequest request, IAlcsCoAPReqHandler handler) {
        return AlcsCoAP.getInstance().send(request, handler);
    }

    public void sendCoapRequest(AlcsCoAPRequest request, IAlcsCoAPReqHandler handler) {
        // Same as sendRequest, but the message id is dropped, so this request can't be cancelled
        // later.
        sendRequest(request, handler);
    }

    public long sendRequest(String payload, String uri, IAlcsCoAPReqHandler handler) {
        return send(payload, uri, handler, false);
    }

    public long subscribe(String payload, String uri, IAlcsCoAPReqHandler handler) {
        return send(payload, uri, handler, true);
    }

    public void unsubscribe(String payload, String uri) {
        removeRequest(payload, uri);
    }

    public void removeRequest(String payload, String uri) {
        // A pair that was never sent, or was already removed, does nothing.
        Long id = requests.remove(payload + "@" + uri);
        if (id != null) cancelMessage(id);
    }

    public void cancelMessage(long messageId) {
        AlcsCoAP.getInstance().cancel(messageId);
    }

    private long send(String payload, String uri, IAlcsCoAPReqHandler handler, boolean observe) {
        // Without a URI nothing is sent and -1 is returned.
        if (uri == null) return -1;
        AlcsCoAPRequest request = new AlcsCoAPRequest(AlcsCoAPConstant.Code.GET, AlcsCoAPConstant.Type.CON);
        request.setURI(uri);
        request.setPayload(payload);
        if (observe) request.setObserve();
        long id = sendRequest(request, handler);
        // An id of -1 is never stored, so no cancel is issued for it.
        if (id != -1) requests.put(payload + "@" + uri, id);
        return id;
    }
}
