package unnamed;

/**
 * A device's local access key and token.
 */
public class AccessInfo {
    public final String accessKey;
    public final String accessToken;

    public AccessInfo(String accessKey, String accessToken) {
        this.accessKey = accessKey;
        this.accessToken = accessToken;
    }
}
