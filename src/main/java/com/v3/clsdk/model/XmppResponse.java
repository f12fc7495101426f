/*
 * Builds an IXmppResponse in one of two ways. The first reads a camera's JSON reply: response,
 * responseRequest, responseSubRequest and responseParams from msgContent. The second takes a local
 * code and the request's own JSON, and reads request and subRequest back so the result can be
 * matched like a real reply. Both paths go through parseJson, which also captures msgSession and
 * msgSequence. Text that is null or not JSON leaves the defaults in place.
 */
package com.v3.clsdk.model;

import org.json.JSONObject;

/**
 * A camera reply parsed from its JSON message, or a local result (send failure, timeout, no reply
 * awaited) built from a code and the request's own JSON.
 */
public class XmppResponse implements IXmppResponse {

    private String srcId;
    private String message;
    private int session;
    private int sequence;
    /**
     * Created up front, so the getters never meet a null content even when the message cannot be
     * parsed.
     */
    private MessageContent content = new MessageContent();

    public XmppResponse(String srcId, String message) {
        this.srcId = srcId;
        this.message = message;
        JSONObject json = parseJson(message);
        if (json != null) {
            JSONObject msgContent = json.optJSONObject("msgContent");
            if (msgContent != null) {
                // A reply without a response key gets a fixed nonzero fallback code, so it is
                // never read as success (0).
                content.response = msgContent.optInt("response", -1879048193);
                content.responseRequest = msgContent.optInt("responseRequest", -1);
                content.responseSubRequest = msgContent.optInt("responseSubRequest", -1);
                JSONObject params = msgContent.optJSONObject("responseParams");
                if (params != null) {
                    content.responseParams = new MessageContent.ResponseParams(params);
                }
            }
        }
    }

    /** A local result: the code, and the request/session read back from the request JSON. */
    public XmppResponse(int response, String requestJson) {
        this.message = requestJson;
        content.response = response;
        JSONObject json = parseJson(requestJson);
        if (json != null) {
            JSONObject msgContent = json.optJSONObject("msgContent");
            if (msgContent != null) {
                // A request JSON names these keys request and subRequest, not the response key
                // names, so they are copied into the response fields here.
                content.responseRequest = msgContent.optInt("request", -1);
                content.responseSubRequest = msgContent.optInt("subRequest", -1);
            }
        }
    }

    private JSONObject parseJson(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            // Sets the session and sequence fields as a side effect, and missing keys give 0. On a
            // parse failure both keep their earlier values, which are 0 in a new object.
            session = json.optInt("msgSession");
            sequence = json.optInt("msgSequence");
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSrcId() {
        return srcId;
    }

    public String getMessage() {
        return message;
    }

    public int getSequence() {
        return sequence;
    }

    @Override
    public int getSession() {
        return session;
    }

    @Override
    public int getResponse() {
        return content.response;
    }

    @Override
    public int getResponseRequest() {
        return content.responseRequest;
    }

    @Override
    public int getResponseSubrequest() {
        return content.responseSubRequest;
    }

    public MessageContent.ResponseParams getResponseParams() {
        return content.responseParams;
    }

    public static class MessageContent {
        private int response;
        private int responseRequest = -1;
        private int responseSubRequest = -1;
        private ResponseParams responseParams;

        /** "responseParams" of a reply; value is its numeric "value" (0 when absent). */
        public static class ResponseParams {
            private final JSONObject json;

            ResponseParams(JSONObject json) {
                this.json = json;
            }

            public long getValue() {
                return json.optLong("value");
            }

            JSONObject toJson() {
                return json;
            }
        }
    }
}
