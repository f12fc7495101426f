/*
 * Runs a stream session over the old peer-to-peer channel, backed by a native TCP buffer proxy
 * whose handle is created in the constructor and released through uninit. Many interface methods
 * are empty, only log a likely misuse, or return fixed values. The working paths are the SD-card
 * timeline queries, adding and removing the audio buffer, the version and log-level calls, and a
 * listener that records the start time the camera reports. The constructor registers that listener
 * with the global message manager and uninitBuffer removes it, so each session must be uninit'ed
 * to stop receiving messages. The handle and the proxy are shared state, guarded by synchronized
 * methods.
 */
package com.v3.clsdk.session;

import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.p2p.PeerMessage;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

public class P2PSession implements CLStreamSession{
    private static final String TAG = "P2PSession";

    private String srcId;
    private String fullPeerId;
    private long handle;
    private TCPBufferProxy bufferProxy;
    private StreamSessionBuffer sessionBuffer = null;
    /**
     * Stays -1 until the camera pushes its start time, so getCameraTime returning -1 means no time
     * has arrived yet.
     */
    private long cameraTime = -1;
    /**
     * Only camera messages carrying a CameraMessageInfo payload are handled; online and offline
     * events are ignored.
     */
    private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
        @Override
        public void onCameraOnline(String srcId, String subId, Object obj) {

        }

        @Override
        public void onCameraOffline(String srcId, String subId) {

        }

        @Override
        public void onCameraMessage(MessageType type, Object obj) {
            if (type == MessageType.CameraMessage && CameraMessageInfo.class.isInstance(obj)) {
                CameraMessageInfo messageInfo = (CameraMessageInfo) obj;
                // The listener is registered globally, so it also receives messages for other
                // cameras; these are dropped by a case-insensitive source id comparison.
                if (!P2PSession.this.getSrcId().equalsIgnoreCase(messageInfo.getSrcId())) {
                    CLLog.d(TAG, String.format("SrcId:%s, doesn't match %s)"
                            , P2PSession.this.getSrcId(), messageInfo.getSrcId()));
                    return;
                }
                switch (messageInfo.getType()) {
                    // camera reports its p2p start time
                    case PeerMessage.UserCmd.CMD_PushIPCameraTime: {
                        try {
                            // The value goes through String.valueOf, so any payload type whose
                            // text is a number parses, e.g. "12345" becomes 12345L; on "abc" the
                            // exception is logged and cameraTime keeps its previous value.
                            cameraTime = Long.parseLong(String.valueOf(messageInfo.getValue()));
                            CLLog.d(TAG, String.format("Receive camera p2p start time: [%s]", messageInfo.getValue()));
                        } catch (NumberFormatException ex) {
                            CLLog.d(TAG, String.format("Can not parse p2p start time: msg=[%s]"
                                    , ex.getMessage()));
                        }
                    }
                    break;
                }
            }
        }
    };

    public P2PSession(long streamSessionContext, String srcId, String fullPeerId) {
        this.srcId = srcId;
        this.fullPeerId = fullPeerId;
        this.bufferProxy = new TCPBufferProxy();
        // A zero handle marks a failed init, and isValid reports it.
        this.handle = bufferProxy.AM_P2P_Buffer_Init(streamSessionContext, 0);
        // Native logging has only two levels: any positive CLLog level turns it on, zero or below
        // turns it off.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        CLMessageManager.getInstance().addMessageListener(cameraMessageListener);
        CLLog.d(TAG, "add cameraMessageListener");
    }

    @Override
    public void setSessionBuffer(StreamSessionBuffer buffer) {
        sessionBuffer = buffer;
    }

    @Override
    public long getHandle() {
        return handle;
    }

    @Override
    public String getSrcId() {
        return srcId;
    }

    @Override
    public String getFullPeerId() {
        return  fullPeerId;
    }

    @Override
    public int getSessionFeature() {
        return 2;
    }

    @Override
    public boolean isValid() {
        // True only from a successful init until uninitBuffer clears the handle and the proxy.
        return bufferProxy != null && handle != 0;
    }

    @Override
    public boolean isViaOldP2P() {
        return true;
    }

    @Override
    public boolean isViaNewP2P() {
        return false;
    }

    /**
     * Not an interface override; it always reports failure with -1.
     */
    public int sendMessage(String messageId, String msg, int timeOut, boolean multicast, int flag) {
        return -1;
    }

    @Override
    public int sendMessage(String messageId, IXmppRequest request) {
        return 0;
    }

    @Override
    public void setStreamCallbackEnabled(boolean enable) {

    }

    @Override
    public void preSetupP2PChannel(String phoneId) {
        CLLog.i(TAG, "preSetupP2PChannel via p2pSession, it may be a mistake call");
    }

    @Override
    public void updateApModeParam(String cameraId, int relayMode, String cameraIp
                        , String phoneApIp, String natIp) {
        CLLog.d(TAG, String.format("updateApModeParam of P2PSession %s, should be a mistake call"
                , getSrcId()));
    }

    @Override
    public void updateRelayIPAndPort(String host, int port) {
        CLLog.d(TAG, String.format("updateRelayIPAndPort of P2PSession %s, should be a mistake call"
                , getSrcId()));
    }

    @Override
    public void startFaceRegister(int time) {
        CLLog.i(TAG, String.format("start face register via p2p, step=[%s], it may be an api usage error"
                , time));
    }

    @Override
    public long getCameraTime() {
        return cameraTime;
    }

    @Override
    public void connect(String relayMode, String cameraIp, String phoneIp, String natIp) {

    }

    @Override
    public void disconnect() {

    }

    @Override
    public void startLiveStream(int rate, long wnd, String condition, String extInfo) {

    }

    @Override
    public void stopLiveStream() {

    }

    @Override
    public String getSDKVersion() {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    @Override
    public void setLogLevel(int level) {
        // Uses the same two-level mapping as the constructor, e.g. level 3 gives 1 and 0 gives 0.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(level > 0 ? 1 : 0);
    }

    @Override
    public int getSDCardInfo(SDCardInfo.SDCardUsage sdCardUsage, String ext) {
        return -1;
    }

    @Override
    public String getServerHost() {
        return null;
    }

    @Override
    public int getServerPort() {
        return 0;
    }

    @Override
    public byte[] getThumbnail(int videoId, int eventId, String timestamp) {
        return new byte[0];
    }

    @Override
    public void releaseThumbnail(byte[] data) {
    }

    @Override
    public String getDeviceLiveCount(String ext) {
        return null;
    }

    @Override
    public synchronized int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inTimeLineParam
            , TimelineDef.OutTimeLineParam outTimeLineParam, String connectToken) {
        // When the session is invalid, the native query is skipped and -1 is returned.
        if (isValid()) {
            return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, getFullPeerId()
                    , true, inTimeLineParam
                    , outTimeLineParam, connectToken);
        }

        return -1;
    }

    @Override
    public synchronized int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inTimeLineParam
            , TimelineDef.OutTimeLineParam outTimeLineParam, String id) {
        CLLog.d(TAG, "getTimeLineSectionList via p2p");
        // Same guard as the event list: an uninit'ed or failed session returns -1 without touching
        // the native buffer.
        if (isValid()) {
            return bufferProxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle
                    , getFullPeerId()
                    , true
                    , inTimeLineParam
                    , outTimeLineParam
                    , id);
        }

        return -1;
    }

    @Override
    public int stopSDCardSectionQuery() {
        return 0;
    }

    @Override
    public void uninit() {
        // With a session buffer set, the release is posted to that buffer and runs later. Without
        // one it runs at once on the calling thread.
        if (sessionBuffer != null) {
            sessionBuffer.post(new Runnable() {
                @Override
                public void run() {
                    uninitBuffer();
                }
            });
        } else {
            CLLog.d(TAG, "Uninit streamBuffer is null");
            uninitBuffer();
        }
    }

    private synchronized int uninitBuffer() {
        // The listener is removed before the validity check, so it is detached even when init
        // failed or uninit runs twice.
        CLMessageManager.getInstance().removeMessageListener(cameraMessageListener);
        int ret = -1;
        CLLog.d(TAG, String.format("Uninit start srcId=[%s], channel=[%s], handle=[%s], session=[%s]"
                , srcId
                , "OldP2P"
                , handle
                , this));
        if (isValid()) {
            // The handle is copied and zeroed before the native release, and the proxy is nulled
            // afterward. This makes isValid false, so later timeline calls return -1, the audio
            // methods skip native work, and a second uninit returns -1.
            long tempHandle = handle;
            handle = 0;
            ret = bufferProxy.AM_P2P_Buffer_Uninit(tempHandle);
            bufferProxy = null;
        }

        CLLog.d(TAG, String.format("Uninit end, ret=[%s], srcId=[%s], channel=[%s]"
                + ",  session=[%s]"
                , ret
                , srcId
                , "OldP2P"
                , this));
        return ret;
    }

    @Override
    public synchronized void addAudioBuf(long audioBuf) {
        // Guards on the proxy only; after uninit the proxy is null, so the call does nothing.
        if (null != bufferProxy) {
            bufferProxy.AM_P2P_Buffer_Add_AudioBuffer(handle, audioBuf, getFullPeerId());
        }
    }

    @Override
    public synchronized void removeAudioBuf() {
        // Mirrors addAudioBuf: the native removal is skipped once uninit has nulled the proxy.
        if (null != bufferProxy) {
            bufferProxy.AM_P2P_Buffer_Remove_AudioBuffer(handle);
        }
    }
}
