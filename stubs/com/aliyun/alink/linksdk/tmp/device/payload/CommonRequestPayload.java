/*
 * Stand-in for the thing-model SDK's request payload {id, version, method, params} (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.payload;

import java.util.Map;

public class CommonRequestPayload {
    private String id;
    private String version;
    private String method;
    private Map<String, Object> params;

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
