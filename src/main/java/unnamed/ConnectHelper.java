package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.alink.linksdk.tmp.config.DeviceConfig;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Opens local connections and finds them again by their id. The listener hears of the new
 * connection after createConnect has returned its id.
 */
public class ConnectHelper {
    private static final Map<String, ConnectContext> CONNECTIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    public static String createConnect(ConnectContext context, DeviceConfig config, final IDevListener listener) {
        final String id = "alcs-" + IDS.incrementAndGet();
        CONNECTIONS.put(id, context != null ? context : new ConnectContext("127.0.0.1", 5683));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(null, null);
            }
        });
        return id;
    }

    public static ConnectContext getConnectContext(String connectId) {
        return CONNECTIONS.get(connectId);
    }
}
