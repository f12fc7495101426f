package com.v2.clhttpclient.api.model;

/**
 * Log service settings; time is the server time.
 */
public class GetLogInfoResult {
    private long time;

    public long getTime() {
        return time;
    }
}
