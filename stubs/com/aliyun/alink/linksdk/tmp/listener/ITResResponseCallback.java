/*
 * Stand-in for the thing-model SDK's reply of a local thing-model resource (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.listener;

import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

public interface ITResResponseCallback {
    void onComplete(String identifier, ErrorInfo errorInfo, OutputParams outputParams);
}
