/*
 * Base contract for command and stream sessions: connecting to a server with credentials,
 * disconnecting, teardown through uninit, server details, log level and sending an IXmppRequest to
 * a user.
 */
package com.v3.clsdk.protocol;

public interface CLSession {
    public void connect(String serverName, String serverPort,
            String username, String password);

    public void disconnect();

    public void uninit();

    public String getServerHost();

    public int getServerPort();

    public void setLogLevel(int level);

    public int sendMessage(String userId, IXmppRequest request);
    public String getSDKVersion();
}
