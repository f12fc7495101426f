package com.v2.clsdk.elk;

/** One statistics event: its channel, its contents and the request id it belongs to. */
public class CLStatisticLog {
    private CLStatisticType logType;
    private Object contents;
    private String reqId;

    public void setLogType(CLStatisticType logType) {
        this.logType = logType;
    }

    public CLStatisticType getLogType() {
        return logType;
    }

    public void setContents(Object contents) {
        this.contents = contents;
    }

    public Object getContents() {
        return contents;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getReqId() {
        return reqId;
    }
}
