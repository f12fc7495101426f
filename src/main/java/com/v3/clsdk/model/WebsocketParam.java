package com.v3.clsdk.model;

/**
 * Settings of the websocket command channel to the lookup server.
 */
public class WebsocketParam extends SessionParam {

    /** Create flag of a websocket (command only) buffer. */
    public static final int FLAG_WEBSOCKET = 2;

    public WebsocketParam(RouterParam router, String lookupServer, int lookupServerPort) {
        super(router);
        this.lookupServer = lookupServer;
        this.lookupServerPort = lookupServerPort;
    }

    public int getWebsocketFlags() {
        return FLAG_WEBSOCKET;
    }
}
