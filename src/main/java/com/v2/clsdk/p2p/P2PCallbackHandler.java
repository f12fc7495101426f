/*
 * Receives callbacks from the P2P wrapper and turns the few it uses into SDK events. Local code 1
 * becomes a P2PError camera message, and text messages go to MessageProcessor. Each remote
 * connection with a long enough peer id starts a RemoteConnectTask thread, and user presence
 * events update online state through CLMessageManager. Presence ids starting with CAMLS_ are
 * treated as LAN cameras; other ids must pass LogonSession's check and are then routed to the
 * friend or own-camera map and listeners. The remaining callbacks at most log, and the file
 * callback returns null.
 */
package com.v2.clsdk.p2p;

import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.arcsoft.p2p.TransSessionEvent;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.xmpp.MessageProcessor;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.protocol.OnCameraMessageListener;
import com.v3.clsdk.session.LogonSession;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

/***
 * P2P callback interface
 */
public class P2PCallbackHandler implements P2PWrapperCallback {

    private static final String TAG = "P2PCALLBACK";

    @Override
    public void CBHandleConnectionEvent(P2PWrapper wrapper, String peerId, int event) {
    }

    @Override
    public TransSessionEvent CBHandleFileEvent(P2PWrapper wrapper, long sessionId, String fileName, long fileSize, int event, String peerId,
                                               boolean flag) {
        return null;
    }

    @Override
    public void CBHandleFriendEvent(P2PWrapper wrapper, String email, int event, String msg) {
        CLLog.d(TAG, String.format("CBHandleFriendEvent, email=[%s], event=[%s], msg=[%s]", email, event, msg));
    }

    @Override
    public void CBHandleLocalEvent(P2PWrapper wrapper, int code, long extra) {
        CLLog.d(TAG, String.format("CBHandleLocalEvent: code is %s", code));
        // P2P error code
        if (code == 1) {
            // Only code 1 is forwarded; every other local event code is just logged above.
            reportP2pError(code);
        }
    }

    /**
     * Report P2P error status
     *
     * @param code P2P error code
     */
    private void reportP2pError(int code) {
        CLLog.d(TAG, "processP2pError code: " + code);
        CLMessageManager.getInstance().notifyCameraMessage(OnCameraMessageListener.MessageType.P2PError, code);
    }

    @Override
    public void CBHandleMUCEvent(P2PWrapper wrapper, String room, String from, String message, int event) {
    }

    @Override
    public void CBHandleMessageEvent(P2PWrapper wrapper, String from, String body, boolean flag, int type) {
        CLLog.d(TAG, String.format("CBHandleMessageEvent: %s, %s", from, body));
        // Null or empty bodies are dropped before parsing. The sender id and a label naming this
        // callback go along with the body.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        MessageProcessor.processCommonMessage(body, from, "CBHandleMessageEvent");
    }

    @Override
    public void CBHandleRemoteConnect(P2PWrapper wrapper, long connectionId) {
        try {
            String fullPeerId = wrapper.GetPeerId(connectionId);
            // The 18-character minimum matches RemoteConnectTask, which takes the last 18
            // characters as its short id. Null or shorter ids are only logged and the connection
            // is left unhandled.
            if (fullPeerId != null && fullPeerId.length() >= 18) {
                CLLog.d(TAG, "ProcessRemoteConnectTask: fullPeerId=" + fullPeerId);
                // Each connection is read on its own thread, so this callback returns without
                // waiting for data.
                new RemoteConnectTask(fullPeerId, connectionId).start();
            } else {
                CLLog.d(TAG, "CBHandleRemoteConnect: fullPeerId=" + fullPeerId);
            }
        } catch (Exception e) {
            // Any exception, including one from GetPeerId, is logged here and does not propagate
            // back into the wrapper.
            CLLog.info(TAG, e, "CBHandleRemoteConnect occur unexpected error");
        }
    }

    @Override
    public void CBHandleRemoteData(P2PWrapper wrapper, long connectionId, int size) {
        CLLog.d(TAG, String.format("CBHandleRemoteData: %s, %s", connectionId, size));
    }

    @Override
    public void CBHandleUserEvent(P2PWrapper wrapper, String full, int status) {
        CLLog.d(TAG, String.format("CBHandleUserEvent, full=[%s], status=[%s]", full, status));

        // LAN presence ids skip the resource id check that the other branch applies.
        if (full.startsWith("CAMLS_")) {
            CLLog.d(TAG, String.format("CBHandleUserEventFirstPart, full=[%s], status=[%s]", full, status));
            notifyLanCameraStatus(wrapper, full, status);
        } else {

            if (!LogonSession.getInstance().isValidFullResourceId(full)) {
                return;
            }

            CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, full=[%s], status=[%s]", full, status));

            dispatchUserStatus(wrapper, full, status);
        }

    }

    /**
     * Status 0x0011 marks the LAN camera online and 0x0010 marks it offline; any other status
     * changes nothing. The wrapper argument is unused.
     */
    private void notifyLanCameraStatus(P2PWrapper wrapper, String full, int status) {
        List<String> inLanCameraList = CLMessageManager.getInstance().getInLanCameraList();
        List<OnCameraMessageListener> messageListener = CLMessageManager.getInstance().getMessageListener();

        switch (status) {
            case 0x0011:
                CLMessageManager.getInstance().notifyLanCameraOnlineStatus(full, true, inLanCameraList, messageListener);
                break;

            case 0x0010:
                CLMessageManager.getInstance().notifyLanCameraOnlineStatus(full, false, inLanCameraList, messageListener);
                break;

            default:
                break;
        }
    }

    private void dispatchUserStatus(P2PWrapper wrapper, String full, int status) {
        // The same full id decides both which online map is updated and which listener list is
        // told, so friend cameras stay separate from the user's own.
        boolean isFriendEvent = LogonSession.getInstance().isFriendFullResouceId(full);
        String resourceId = LogonSession.getInstance().parseResourceId(full);
        ConcurrentMap<String, String> currentConnected;
        List<OnCameraMessageListener> currentListeners;

        if (isFriendEvent) {
            currentConnected = CLMessageManager.getInstance().getFriendOnlineCameraMap();
            currentListeners = CLMessageManager.getInstance().getFriendMessageListeners();
        } else {
            currentConnected = CLMessageManager.getInstance().getOnlineCameraMap();
            currentListeners = CLMessageManager.getInstance().getMessageListener();
        }

        CLLog.d(TAG, String.format("CBHandleUserEventSecondPart, isFriendEvent=[%b], resourceId=[%s], status=[%s]", isFriendEvent, resourceId, status));

        // Only status 1 counts as online; every other value reports the camera offline.
        if (status == 1) {
            CLMessageManager.getInstance().notifyCameraOnlineStatus(resourceId, full, null, true, currentConnected, currentListeners);
        } else {
            CLMessageManager.getInstance().notifyCameraOnlineStatus(resourceId, full, null, false, currentConnected, currentListeners);
        }
    }

}
