/*
 * Generic reply wrapper with a message, a numeric code and a typed data payload; ELKLoggerManager
 * reads it in the log-info callback and uses data only when code is 0.
 */
package com.v2.clsdk.elk.statistic.model;

public class ELKRequestResult<T> {
    String msg;

    // 0 means success; -1 until set
    long code = -1;

    T data;

    public long getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * data prints through its own toString, or as null when absent.
     */
    @Override
    public String toString() {
        return String.format("[msg=%s, code=%d, data=%s]", msg, code, data != null? data.toString(): null);
    }

}
