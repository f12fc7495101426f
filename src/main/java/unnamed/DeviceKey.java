package unnamed;

/**
 * A device's product key and name, as one store key.
 */
public class DeviceKey {
    final String productKey;
    final String deviceName;

    public DeviceKey(String productKey, String deviceName) {
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    public String toKey() {
        return productKey + "&" + deviceName;
    }
}
