/*
 * Parses a PTZ position reply through XmppSettingsResponse, then builds a PtzPositionInfo from the
 * pan and tilt in its responseParams.
 */
package com.v3.clsdk.model;

import org.json.JSONObject;

/**
 * Reply to the PTZ position query; its responseParams carry "pan" and "tilt".
 */
public class XmppPtzResponse extends XmppSettingsResponse {

    private PtzPositionInfo ptzInfo;

    public XmppPtzResponse(String srcId, String message) {
        super(srcId, message);
        MessageContent.ResponseParams params = getResponseParams();
        if (params != null) {
            JSONObject json = params.toJson();
            // Both keys must be present, or ptzInfo stays null and getPtzInfo returns null. A
            // non-numeric value reads as 0.
            if (json.has("pan") && json.has("tilt")) {
                ptzInfo = new PtzPositionInfo(json.optInt("pan"),
                        json.optInt("tilt"));
            }
        }
    }

    public PtzPositionInfo getPtzInfo() {
        return ptzInfo;
    }
}
