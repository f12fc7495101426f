package com.v3.clsdk.model;

/**
 * Address of the P2P logon (XMPP) server.
 */
public class LogonIPAndPort {

    public String ip;
    public int port;
}
