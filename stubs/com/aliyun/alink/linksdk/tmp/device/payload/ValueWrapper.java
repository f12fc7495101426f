/*
 * Stand-in for the thing-model SDK's typed value wrapper (not served by any registry).
 */
package com.aliyun.alink.linksdk.tmp.device.payload;

public class ValueWrapper<T> {
    private T value;

    public ValueWrapper(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }
}
