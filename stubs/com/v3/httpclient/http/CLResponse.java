// Stand-in for the camera vendor's HTTP response value: sdkCode 0 means the server answered,
// message is the body text.
package com.v3.httpclient.http;

public class CLResponse {
    private final int sdkCode;
    private final String message;

    public CLResponse(int sdkCode, String message) {
        this.sdkCode = sdkCode;
        this.message = message;
    }

    public int getSdkCode() {
        return sdkCode;
    }

    public String getMessage() {
        return message;
    }
}
