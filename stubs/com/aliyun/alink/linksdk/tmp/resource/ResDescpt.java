/*
 * Stand-in for the thing-model SDK's resource kinds (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.resource;

public class ResDescpt {
    public enum ResElementType {PROPERTY, EVENT, SERVICE, DISCOVERY, ALCS}
}
