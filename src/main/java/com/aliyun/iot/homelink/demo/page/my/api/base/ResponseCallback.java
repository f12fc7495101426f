package com.aliyun.iot.homelink.demo.page.my.api.base;

/**
 * Typed result of an Api request: parseData turns the answer's data text into T (off the main
 * thread); onSuccess, onFailNot200 (the cloud's message for a code other than 200) and onFail (a
 * transport or parse error) run on the main thread.
 */
public interface ResponseCallback<T> {

    void onFail(Exception e);

    void onFailNot200(String message);

    T parseData(String json);

    void onSuccess(T data);
}
