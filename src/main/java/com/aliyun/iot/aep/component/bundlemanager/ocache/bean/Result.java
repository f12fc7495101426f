/*
 * Response holder pairing a code and message with a typed result.
 */
package com.aliyun.iot.aep.component.bundlemanager.ocache.bean;

public class Result<T> {
    public String code;
    public String message;
    public String url;
    public String zips;
    public T result;
}
