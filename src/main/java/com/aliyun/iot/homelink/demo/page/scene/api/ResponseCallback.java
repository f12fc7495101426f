/*
 * Result callback: onSuccess with a value of type T, or onFail with a message.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFail(String error);
}
