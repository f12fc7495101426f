/*
 * Immutable pan and tilt pair; XmppPtzResponse reads it from a reply, and XmppSettingsRequest
 * writes it into the cruise position list.
 */
package com.v3.clsdk.model;

/**
 * One PTZ position: pan and tilt.
 */
public class PtzPositionInfo {

    private int pan;
    private int tilt;

    public PtzPositionInfo(int pan, int tilt) {
        this.pan = pan;
        this.tilt = tilt;
    }

    public int getPan() {
        return pan;
    }

    public int getTilt() {
        return tilt;
    }
}
