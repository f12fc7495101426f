/*
 * Sends one request to the camera named by its srcId: start wraps the request in a
 * SendCmdMessageTask whose callback hands it to the LogonSession singleton, and returns that
 * task's response.
 */
package com.v2.clsdk.xmpp;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.session.LogonSession;

/** Sends one XMPP request to a camera over the logon session and waits for its reply. */
public class SendXmppMessageTask {
    private final CameraInfo cameraInfo;
    private final IXmppRequest request;

    public SendXmppMessageTask(CameraInfo cameraInfo, IXmppRequest request) {
        this.cameraInfo = cameraInfo;
        this.request = request;
    }

    /**
     * Builds a fresh SendCmdMessageTask on each call instead of reusing one.
     */
    public IXmppResponse start() {
        return new SendCmdMessageTask(cameraInfo.getSrcId(), new SendCmdMessageTask.ISendCmdCallback() {
            @Override
            public int sendMsg(String deviceId, IXmppRequest request) {
                return LogonSession.getInstance().sendMessage(deviceId, request);
            }
        }, request).start();
    }
}
