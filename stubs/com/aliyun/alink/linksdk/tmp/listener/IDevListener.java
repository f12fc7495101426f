/*
 * Stand-in for the thing-model SDK's listener of a device operation (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.listener;

import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

public interface IDevListener {
    void onSuccess(Object userContext, OutputParams returnValue);

    void onFail(Object userContext, ErrorInfo errorInfo);
}
