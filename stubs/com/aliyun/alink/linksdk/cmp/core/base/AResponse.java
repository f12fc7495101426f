/*
 * Stand-in for the link SDK connection layer's response base class (not served by any registry).
 */
package com.aliyun.alink.linksdk.cmp.core.base;

public class AResponse {
    public Object data;
}
