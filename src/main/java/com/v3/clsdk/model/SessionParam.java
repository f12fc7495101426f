package com.v3.clsdk.model;

/**
 * Connection settings shared by the sessions: the signed-in account, the product and certificate
 * files and the lookup server. The STUN/TURN servers are process-wide.
 */
public class SessionParam {

    public static String stunServer = "";
    public static int stunServerPort = 3478;
    public static String turnServer = "";
    public static int turnServerPort = 3478;

    public String account;
    public String password;
    public String unifiedId;
    public String token;
    public String androidSrcId;
    public String productKey;
    public String iniFilePath;
    public String certFilePath;
    public String lookupServer;
    public int lookupServerPort;

    public SessionParam() {
    }

    /** A copy of the values of from. */
    public SessionParam(SessionParam from) {
        account = from.account;
        password = from.password;
        unifiedId = from.unifiedId;
        token = from.token;
        androidSrcId = from.androidSrcId;
        productKey = from.productKey;
        iniFilePath = from.iniFilePath;
        certFilePath = from.certFilePath;
        lookupServer = from.lookupServer;
        lookupServerPort = from.lookupServerPort;
    }
}
