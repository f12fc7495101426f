/*
 * Stand-in for the link SDK connection layer's listener of a resource's reply (not served by any registry).
 */
package com.aliyun.alink.linksdk.cmp.core.listener;

import com.aliyun.alink.linksdk.cmp.core.base.AResponse;

public interface IResourceResponseListener {
    void onResponse(boolean observe, AResponse response);
}
