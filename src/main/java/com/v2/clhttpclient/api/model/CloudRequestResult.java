package com.v2.clhttpclient.api.model;

/**
 * Common status of the cloud API results: code, and the description and error texts.
 */
public class CloudRequestResult {
    protected int code;
    protected String description;
    protected String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
