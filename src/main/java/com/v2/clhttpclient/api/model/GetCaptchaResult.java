package com.v2.clhttpclient.api.model;

/**
 * Result of sending a verification code; message is the service's text.
 */
public class GetCaptchaResult extends CloudRequestResult {
    private String message;

    public String getMessage() {
        return message;
    }
}
