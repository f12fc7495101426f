/*
 * Stand-in for the link SDK connection layer's CoAP resource: its topic (not served by any registry).
 */
package com.aliyun.alink.linksdk.cmp.connect.alcs;

import com.aliyun.alink.linksdk.cmp.core.base.AResource;

public class CoAPResource extends AResource {
    public String topic;

    public CoAPResource(String topic) {
        this.topic = topic;
    }
}
