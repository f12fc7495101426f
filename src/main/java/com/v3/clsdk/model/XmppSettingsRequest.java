/*
 * Builds and parses settings commands. The sending constructors store request, subrequest and
 * optional values. toJsonString then wraps them, each converted by toJsonValue, under msgContent
 * in the envelope from XmppRequest.toJsonObject. The String constructor instead reads a command
 * the camera sent and keeps only its srcId, request, subRequest and requestParams.value.
 */
package com.v3.clsdk.model;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A get (1792) or set (1793) settings command: request, subrequest and up to two parameter values,
 * sent as "requestParams" {"value", "valueId"}; a position list goes as "valueListNum"/"valueList".
 * Also parses a command the camera itself sends (request, subRequest, requestParams.value).
 */
public class XmppSettingsRequest extends XmppRequest {

    private int request;
    private int subRequest;
    private Object paramValue;
    private Object paramValue2;
    private List<PtzPositionInfo> positions;
    private String srcId;

    public XmppSettingsRequest(int request, int subRequest) {
        this.request = request;
        this.subRequest = subRequest;
    }

    public XmppSettingsRequest(int request, int subRequest, Object paramValue) {
        this(request, subRequest);
        this.paramValue = paramValue;
    }

    public XmppSettingsRequest(int request, int subRequest, Object paramValue, Object paramValue2) {
        this(request, subRequest, paramValue);
        this.paramValue2 = paramValue2;
    }

    /** Auto-cruise positions, set with 1793/161 like the cruise switch. */
    public XmppSettingsRequest(List<PtzPositionInfo> positions) {
        // Delegates so request and subrequest are set first; toJsonString later writes the list
        // into requestParams alongside them.
        this(1793, 161);
        this.positions = positions;
    }

    /** A command received from the camera srcId. */
    public XmppSettingsRequest(String srcId, String message) {
        this.srcId = srcId;
        try {
            JSONObject msgContent = new JSONObject(message).optJSONObject("msgContent");
            if (msgContent != null) {
                request = msgContent.optInt("request");
                subRequest = msgContent.optInt("subRequest");
                JSONObject params = msgContent.optJSONObject("requestParams");
                if (params != null) {
                    // opt keeps the raw JSON type, so the value may be a Number, String, Boolean,
                    // JSONObject or JSONArray, or null when absent. A missing msgContent leaves
                    // request and subRequest at 0.
                    paramValue = params.opt("value");
                }
            }
        } catch (JSONException e) {
            // Invalid JSON is only logged, leaving request, subRequest and paramValue at their
            // defaults.
            e.printStackTrace();
        }
    }

    @Override
    public int getRequest() {
        return request;
    }

    @Override
    public int getSubrequest() {
        return subRequest;
    }

    public String getSrcId() {
        return srcId;
    }

    public Object getParamValue() {
        return paramValue;
    }

    @Override
    public String toJsonString() {
        JSONObject msgBody = toJsonObject();
        try {
            JSONObject params = new JSONObject();
            // Null values are left out, so a get command with no value sends an empty
            // requestParams object.
            if (paramValue != null) {
                params.put("value", toJsonValue(paramValue));
            }
            if (paramValue2 != null) {
                params.put("valueId", toJsonValue(paramValue2));
            }
            if (positions != null) {
                JSONArray list = new JSONArray();
                for (PtzPositionInfo info : positions) {
                    list.put(new JSONObject().put("pan", info.getPan())
                            .put("tilt", info.getTilt()));
                }
                // The count is sent beside the list: two positions give a valueListNum of 2 and a
                // valueList of two pan/tilt objects.
                params.put("valueListNum", positions.size());
                params.put("valueList", list);
            }
            JSONObject msgContent = new JSONObject();
            msgContent.put("request", request);
            msgContent.put("subRequest", subRequest);
            msgContent.put("requestParams", params);
            msgBody.put("msgContent", msgContent);
        } catch (JSONException e) {
            // Because msgContent is added to the envelope last, any JSON error here returns the
            // envelope without msgContent.
            e.printStackTrace();
        }
        return msgBody.toString();
    }

    /** Plain values go as they are; an object goes as the JSON of its fields. */
    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Number || value instanceof String || value instanceof Boolean
                || value instanceof JSONObject || value instanceof JSONArray) {
            return value;
        }
        // Any other object is serialized by Gson into a JSON object of its fields. If Gson's
        // output is not a JSON object, as with an array or enum, the JSONObject constructor throws
        // a JSONException.
        return new JSONObject(new Gson().toJson(value));
    }
}
