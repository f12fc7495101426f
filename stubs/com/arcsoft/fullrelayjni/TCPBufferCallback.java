// Stand-in for the native TCP buffer's callback interface (relay, websocket and P2P channels).
package com.arcsoft.fullrelayjni;

public interface TCPBufferCallback {
    void HandleTCPBufferCB(int result, String data);

    void HandleTCPBufferCBCommon(String data);

    void HandleTCPBufferCBInternal(int type, String data);

    void HandleTCPBufferCBType(int type, int code, String data, byte[] payload);

    void HandleTCPBufferCBUserData(int type, long code);
}
