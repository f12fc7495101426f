/*
 * Stand-in for the thing-model SDK's input parameters of a call (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.api;

import java.util.HashMap;
import java.util.Map;

public class InputParams extends HashMap<String, Object> {
    public InputParams(Map<String, ?> params) {
        if (params != null) putAll(params);
    }
}
