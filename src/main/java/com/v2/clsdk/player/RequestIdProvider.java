package com.v2.clsdk.player;

/** Supplies the request id a player's statistics are filed under. */
public interface RequestIdProvider {
    String getRequestId();
}
