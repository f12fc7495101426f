package com.v2.clsdk.elk;

/** Result callback of a statistics request. */
public interface CLStatisticCallback<T> {
    void onResponse(T result);
}
