/*
 * Carries only the QR code string from a share response's qrCode field.
 */
package com.aliyun.iot.homelink.demo.page.share.data;

import com.google.gson.annotations.SerializedName;

public class ShareResponse {
    @SerializedName("qrCode")
    public String qrCode;

}
