/*
 * Keeps local credentials in one process-wide instance made of three separate concurrent maps:
 * device key by iotId, access info by a caller's key, and prefix and secret by another key. Each
 * put replaces any earlier entry under the same key.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cached local credentials: which device an iotId is, access info by device key, and prefix
 * and secret by their key.
 */
public class AccessStore {
    private static final AccessStore INSTANCE = new AccessStore();
    private final Map<String, DeviceKey> deviceKeys = new ConcurrentHashMap<>();
    private final Map<String, AccessInfo> accessInfos = new ConcurrentHashMap<>();
    private final Map<String, PrefixSecret> prefixSecrets = new ConcurrentHashMap<>();

    public static AccessStore getInstance() {
        return INSTANCE;
    }

    public void putDeviceKey(String iotId, String productKey, String deviceName) {
        deviceKeys.put(iotId, new DeviceKey(productKey, deviceName));
    }

    /**
     * ConcurrentHashMap throws on a null key, so a null iotId returns null here instead. The entry
     * is removed, so a second call with the same id returns null.
     */
    public DeviceKey removeByIotId(String iotId) {
        return iotId == null ? null : deviceKeys.remove(iotId);
    }

    public void putAccessInfo(String key, String accessKey, String accessToken) {
        accessInfos.put(key, new AccessInfo(accessKey, accessToken));
    }

    public AccessInfo getByDevId(String devId) {
        return devId == null ? null : accessInfos.get(devId);
    }

    public void putPrefixSecret(String key, String prefix, String secret) {
        prefixSecrets.put(key, new PrefixSecret(prefix, secret));
    }

    public PrefixSecret getPrefixSecret(String key) {
        return prefixSecrets.get(key);
    }
}
