/*
 * Stand-in for the thing-model SDK's handler of a request to a local thing-model resource (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.listener;

import com.aliyun.alink.linksdk.tmp.api.InputParams;

public interface ITResRequestHandler {
    void onProcess(String identifier, InputParams params, ITResResponseCallback callback);
}
