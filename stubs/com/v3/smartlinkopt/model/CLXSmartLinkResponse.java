// Stand-in for the vendor's smart-link answer: code 0 on success, and the QR texts to show.
package com.v3.smartlinkopt.model;

import java.util.Arrays;

public class CLXSmartLinkResponse {
    private final int code;
    private final String[] qrCodeString;

    public CLXSmartLinkResponse(int code, String[] qrCodeString) {
        this.code = code;
        this.qrCodeString = qrCodeString;
    }

    public int getCode() {
        return code;
    }

    public String[] getQrCodeString() {
        return qrCodeString;
    }

    @Override
    public String toString() {
        return "CLXSmartLinkResponse{code=" + code + ", qr=" + Arrays.toString(qrCodeString) + "}";
    }
}
