package unnamed;

/**
 * A device's local prefix and secret.
 */
public class PrefixSecret {
    public final String prefix;
    public final String secret;

    public PrefixSecret(String prefix, String secret) {
        this.prefix = prefix;
        this.secret = secret;
    }
}
