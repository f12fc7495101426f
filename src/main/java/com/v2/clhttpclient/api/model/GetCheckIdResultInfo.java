package com.v2.clhttpclient.api.model;

/**
 * Result of the check-id request: the one-time id a new camera presents when it binds itself to
 * the account that asked for it.
 */
public class GetCheckIdResultInfo extends EsdRequestResult {
    private String checkid;

    public String getCheckid() {
        return checkid;
    }
}
