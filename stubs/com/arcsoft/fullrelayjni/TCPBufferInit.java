// Stand-in for the native TCP buffer's process-wide init values (STUN/TURN servers).
package com.arcsoft.fullrelayjni;

public class TCPBufferInit {
    String stunServer;
    int stunServerPort;
    String turnServer;
    int turnServerPort;

    public void setStunServer(String stunServer) {
        this.stunServer = stunServer;
    }

    public void setStunServerPort(int port) {
        this.stunServerPort = port;
    }

    public void setTurnServer(String turnServer) {
        this.turnServer = turnServer;
    }

    public void setTurnServerPort(int port) {
        this.turnServerPort = port;
    }
}
