/*
 * Request contract accepted by CLSession.sendMessage. It covers the request ID, whether a response
 * is needed, the JSON form, request and subrequest codes, timeout, channel type and session.
 */
package com.v3.clsdk.protocol;

public interface IXmppRequest {
    public String getReqId();
    public boolean needResponse();
    public String toJsonString();
    public int getRequest();
    public void setTimeout(int second);
    public int getChannelType();
    public void setChannelType(int type);
    public long getTimeout();
    public int getSession();
    public int getSubrequest();
}
