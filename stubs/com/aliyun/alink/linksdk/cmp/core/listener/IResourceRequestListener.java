/*
 * Stand-in for the link SDK connection layer's listener of requests to a registered resource (not served by any registry).
 */
package com.aliyun.alink.linksdk.cmp.core.listener;

import com.aliyun.alink.linksdk.cmp.core.base.AResource;
import com.aliyun.alink.linksdk.tools.AError;

public interface IResourceRequestListener {
    void onHandleRequest(String identify, boolean isObserver, AResource resource, Object request, IResourceResponseListener listener);

    void onSuccess();

    void onFailure(AError error);
}
