package com.v3.clsdk.model;

import com.v3.clsdk.protocol.IXmppRequest;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common part of a camera command: every request gets its own session number, which the camera
 * echoes as "msgSession" so that the reply can be matched to it.
 */
public abstract class XmppRequest implements IXmppRequest {

    private static final AtomicInteger SESSION = new AtomicInteger(1);

    private final int session = SESSION.getAndIncrement();
    private int timeout = 30000;
    private int channelType;

    @Override
    public String getReqId() {
        return String.valueOf(session);
    }

    /** A request with no timeout is sent without waiting for a reply. */
    @Override
    public boolean needResponse() {
        return timeout > 0;
    }

    @Override
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public long getTimeout() {
        return timeout;
    }

    @Override
    public int getChannelType() {
        return channelType;
    }

    @Override
    public void setChannelType(int type) {
        this.channelType = type;
    }

    @Override
    public int getSession() {
        return session;
    }

    @Override
    public int getSubrequest() {
        return 0;
    }

    /** The message envelope; subclasses add "msgContent". */
    protected JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("msgCategory", "camera");
            json.put("msgTimeStamp", System.currentTimeMillis());
            json.put("msgSession", session);
            json.put("msgSequence", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
