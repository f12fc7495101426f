package unnamed;

/**
 * A device's local connection as the thing-model layer keeps it: the device's product key and name
 * and the open connection, once there is one.
 */
public class ConnectManager {
    private String productKey;
    private String deviceName;
    private ConnectContext connection;

    public void setProductInfo(String productKey, String deviceName) {
        this.productKey = productKey;
        this.deviceName = deviceName;
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setConnection(ConnectContext connection) {
        this.connection = connection;
    }

    public ConnectContext getConnection() {
        return connection;
    }
}
