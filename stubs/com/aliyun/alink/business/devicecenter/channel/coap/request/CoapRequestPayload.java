/*
 * Stand-in for the device center SDK's CoAP request payload {id, version, method, params} (not
 * served by any registry); toString() is its JSON text.
 */
package com.aliyun.alink.business.devicecenter.channel.coap.request;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

public class CoapRequestPayload<T> {
    private static final AtomicInteger IDS = new AtomicInteger();
    public String id;
    public String version;
    public String method;
    public T params;

    @Override
    public String toString() {
        return JSONObject.toJSONString(this);
    }

    public class Builder {
        public Builder setVersion(String version) {
            CoapRequestPayload.this.version = version;
            return this;
        }

        public Builder setMethod(String method) {
            CoapRequestPayload.this.method = method;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setParams(Object params) {
            CoapRequestPayload.this.params = (T) params;
            return this;
        }

        public CoapRequestPayload build() {
            id = String.valueOf(IDS.incrementAndGet());
            return CoapRequestPayload.this;
        }
    }
}
