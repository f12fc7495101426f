package com.v2.clhttpclient.api.model;

/**
 * One share of a camera: the user and the rights given (privView).
 */
public class ShareDeviceInfo {
    private String shareid;
    private String nickname;
    private String useremail;
    private int privView;

    public String getShareid() {
        return shareid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUseremail() {
        return useremail;
    }

    public int getPrivView() {
        return privView;
    }
}
