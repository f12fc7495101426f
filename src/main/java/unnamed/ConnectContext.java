/*
 * Represents one local connection to a device at a host and port. Dispatchers are kept in a
 * concurrent map by topic. publishEvent sends a CoAP POST whose JSON body wraps the version, the
 * method and the output params.
 */
package unnamed;

import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAP;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPConstant;
import com.aliyun.alink.linksdk.alcs.coap.AlcsCoAPRequest;
import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One local (ALCS) connection to a device: the resources registered on it by topic, and events
 * published to the device's address over CoAP.
 */
public class ConnectContext {
    private final String host;
    private final int port;
    private final Map<String, ResRequestDispatcher> resources = new ConcurrentHashMap<>();

    public ConnectContext(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public boolean registerResource(String identify, String topic, boolean isTmpModuleCallTmpServer, ResRequestDispatcher dispatcher) {
        if (topic == null || dispatcher == null) return false;
        // Registering a topic again replaces its earlier dispatcher. The result is false only for
        // a null topic or dispatcher.
        resources.put(topic, dispatcher);
        return true;
    }

    public boolean unregisterResource(String identify, String topic) {
        // False for a null topic, or for a topic with no registered dispatcher.
        return topic != null && resources.remove(topic) != null;
    }

    public ResRequestDispatcher getResource(String topic) {
        return resources.get(topic);
    }

    public boolean publishEvent(String identify, String method, String topic, OutputParams outputParams) {
        if (topic == null) return false;
        Map<String, Object> payload = new HashMap<>();
        payload.put("version", "1.0");
        payload.put("method", method);
        payload.put("params", outputParams);
        // NON makes this a non-confirmable message, so no acknowledgement is awaited. The true
        // result below means only that send did not return -1.
        AlcsCoAPRequest request = new AlcsCoAPRequest(AlcsCoAPConstant.Code.POST, AlcsCoAPConstant.Type.NON);
        request.setURI(host + ":" + port + topic);
        request.setPayload(GsonUtils.toJson(payload));
        return AlcsCoAP.getInstance().send(request, null) != -1;
    }
}
