package com.v2.clhttpclient.api.model;

/**
 * Answer of the log service: code, and data of type T.
 */
public class ELKRequestResult<T> {
    private long code;
    private T data;

    public long getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
