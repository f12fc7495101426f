/*
 * Stand-in for the link SDK connection layer's request base class (not served by any registry).
 */
package com.aliyun.alink.linksdk.cmp.core.base;

public class ARequest {
}
