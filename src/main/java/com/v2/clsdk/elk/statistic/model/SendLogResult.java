/*
 * Reply to a log upload: ELKLogUploader deletes the uploaded file only when failflag is 0. Gson
 * fills failflag from a JSON key named failflag or code, and failmsg from failmsg or msg.
 */
package com.v2.clsdk.elk.statistic.model;

import com.google.gson.annotations.SerializedName;

public class SendLogResult {
    @SerializedName(value = "failflag", alternate = "code") int failflag;

    @SerializedName(value = "failmsg", alternate = "msg") String failmsg;

    public int getFailflag() {
        return failflag;
    }

    public String getFailmsg() {
        return failmsg;
    }

    public void setFailflag(int failflag) {
        this.failflag = failflag;
    }

    public void setFailmsg(String failmsg) {
        this.failmsg = failmsg;
    }

    /**
     * This text is what the uploader logs when an upload fails.
     */
    @Override
    public String toString() {
        return String.format("[failflag=%d, failmsg=%s]", failflag, failmsg);
    }
}
