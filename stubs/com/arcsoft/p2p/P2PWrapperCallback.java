// Stand-in for the native P2P/XMPP wrapper's callback interface.
package com.arcsoft.p2p;

public interface P2PWrapperCallback {
    void CBHandleConnectionEvent(P2PWrapper wrapper, String peerId, int event);

    TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper, long sessionId, String fileName, long fileSize, int event,
                                        String peerId, boolean flag);

    void CBHandleFriendEvent(P2PWrapper wrapper, String email, int event, String msg);

    void CBHandleLocalEvent(P2PWrapper wrapper, int code, long extra);

    void CBHandleMUCEvent(P2PWrapper wrapper, String room, String from, String message, int event);

    void CBHandleMessageEvent(P2PWrapper wrapper, String from, String body, boolean flag, int type);

    void CBHandleRemoteConnect(P2PWrapper wrapper, long connectionId);

    void CBHandleRemoteData(P2PWrapper wrapper, long connectionId, int size);

    void CBHandleUserEvent(P2PWrapper wrapper, String full, int status);
}
