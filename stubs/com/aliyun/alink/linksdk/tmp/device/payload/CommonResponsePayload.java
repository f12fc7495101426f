/*
 * Stand-in for the thing-model SDK's response payload {code, data} (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.payload;

public class CommonResponsePayload {
    private int code;
    private Object data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
