/*
 * Stand-in for the IoT app SDK's API response (not served by any registry): code (200 = OK),
 * data (a JSON object/array or plain value whose toString() is its JSON text) and messages.
 */
package com.aliyun.iot.aep.sdk.apiclient.callback;

import java.nio.charset.StandardCharsets;

public class IoTResponse {
    private final int code;
    private final Object data;
    private final String message;

    public IoTResponse(int code, Object data, String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getLocalizedMsg() {
        return message;
    }

    /** The whole reply body as the client received it: {"code":…,"message":…,"data":…}. */
    public byte[] getRawData() {
        try {
            return new org.json.JSONObject().put("code", code).put("message", message).put("data", data)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
