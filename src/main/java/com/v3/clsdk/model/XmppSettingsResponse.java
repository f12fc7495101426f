package com.v3.clsdk.model;

/**
 * Reply to a get/set settings command. getMessage gives what the camera answered: the "value" of
 * responseParams, or the whole responseParams object when it has no single value.
 */
public class XmppSettingsResponse extends XmppResponse {

    public XmppSettingsResponse(String srcId, String message) {
        super(srcId, message);
    }

    @Override
    public String getMessage() {
        MessageContent.ResponseParams params = getResponseParams();
        if (params == null) {
            return super.getMessage();
        }
        Object value = params.toJson().opt("value");
        return value != null ? String.valueOf(value) : params.toJson().toString();
    }
}
