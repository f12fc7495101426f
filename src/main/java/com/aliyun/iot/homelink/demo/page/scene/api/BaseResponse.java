/*
 * Generic reply holder with a numeric code, a message and optional data of type T.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import android.support.annotation.Nullable;

public class BaseResponse<T> {

    public int code;
    public String message;
    @Nullable
    public T data;
}
