package com.v2.clhttpclient.api.model;

/**
 * Common status of the device-service results: failflag 0 is success, failmsg the reason.
 */
public class EsdRequestResult {
    private int failflag;
    private String failmsg;

    public int getFailflag() {
        return failflag;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }
}
