/*
 * Stand-in for the device center SDK's cloud reply envelope (not served by any registry).
 */
package com.aliyun.alink.business.devicecenter.channel.http;

public class CloudResponse<T> {
    public int code;
    public String message;
    public T data;
}
