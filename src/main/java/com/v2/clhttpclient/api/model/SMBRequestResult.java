package com.v2.clhttpclient.api.model;

/**
 * Common status of the store (SMB/GB) results: code 0 is success, msg the reason.
 */
public class SMBRequestResult {
    protected int code;
    protected String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
