package com.v3.clsdk.model;

/**
 * Reply to a camera command: the result code and the request/subrequest it answers, plus the
 * session number that ties it to the request that was sent.
 */
public interface IXmppResponse {
    int getResponse();
    int getResponseRequest();
    int getResponseSubrequest();
    int getSession();
}
