// Stand-in for the native P2P/XMPP wrapper. No native library is loaded. It keeps the state a
// client has with the messaging server (started, server address, who is logged in, open peer
// sessions). Behind the server are the camera stand-ins (standin.cameracloud.CameraDevices): on
// login the account's online cameras announce themselves, messages to a camera reach it and its
// replies come back through the callback; data sessions to a peer are not delivered
// (null / false).
package com.arcsoft.p2p;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class P2PWrapper {
    private static P2PWrapper sInstance;
    private final P2PWrapperCallback mCallback;
    private boolean mStarted;
    private String mServerHost;
    private int mServerPort;
    private String mLoggedInAs;
    private boolean mNetworkEnabled = true;
    private long mNextSession = 1;
    private final Set<Long> mSessions = new HashSet<>();

    private P2PWrapper(P2PWrapperCallback callback) {
        mCallback = callback;
    }

    /** The native context a P2P stream buffer is attached to; 0 before StartP2P. */
    public synchronized long getHandle() {
        return mStarted ? System.identityHashCode(this) : 0;
    }

    public static synchronized P2PWrapper getInstance(P2PWrapperCallback callback) {
        if (sInstance == null) sInstance = new P2PWrapper(callback);
        return sInstance;
    }

    public synchronized int StartP2P(String iniFile, String certFile, String productKey, Context context, int mode,
                                     boolean flag, String serverHost, int serverPort) {
        mStarted = true;
        mServerHost = serverHost;
        mServerPort = serverPort;
        return 0;
    }

    public synchronized void StopP2P() {
        mStarted = false;
        mLoggedInAs = null;
        mSessions.clear();
    }

    public void SetLogMode(boolean enable, boolean toFile) {
    }

    public void HideOtherProductNode(boolean hide) {
    }

    public boolean SetProductKeyInfo(String oemName, String softwareId, boolean status, int interfaceLevel) {
        return mStarted;
    }

    public synchronized void SetXmppServerAddr(String host, int port) {
        mServerHost = host;
        mServerPort = port;
    }

    /** 0 when logged in; -1 before StartP2P or with an empty user. */
    public synchronized int Login(int type, String user, String password, String selfId, String resource, String srcId) {
        if (!mStarted || user == null || user.isEmpty()) return -1;
        mLoggedInAs = user;
        standin.cameracloud.CameraDevices.getInstance().appSignedIn(this, user);
        return 0;
    }

    public synchronized int AccessToken(int type, String user, String token, String selfId) {
        if (!mStarted || token == null || token.isEmpty()) return -1;
        mLoggedInAs = user;
        standin.cameracloud.CameraDevices.getInstance().appSignedIn(this, user);
        return 0;
    }

    public synchronized int Logout(boolean force) {
        mLoggedInAs = null;
        return 0;
    }

    public void SetNetworkStatus(boolean enable) {
        mNetworkEnabled = enable;
    }

    public String GetSdkVersion() {
        return "stand-in";
    }

    public synchronized String Getp2pId() {
        return mLoggedInAs;
    }

    public int GetP2pConnectType(String srcId) {
        return -1;
    }

    public synchronized long CreateAppObjByFullId(String fullPeerId, boolean flag) {
        if (mLoggedInAs == null) return 0;
        long h = mNextSession++;
        mSessions.add(h);
        return h;
    }

    public synchronized void DestroyAppObj(long session) {
        mSessions.remove(session);
    }

    public String GetPeerId(long connectionId) {
        return null;
    }

    public int SendMessage(String fullPeerId, String message, int timeout, boolean needAck, boolean flag) {
        synchronized (this) {
            if (mLoggedInAs == null || !mNetworkEnabled) return -1;
        }
        return standin.cameracloud.CameraDevices.getInstance().message(this, fullPeerId, message);
    }

    /** The server hands the app a message from a peer (a camera's reply or event). */
    public void deliverMessage(String from, String body) {
        synchronized (this) {
            if (mLoggedInAs == null) return;
        }
        mCallback.CBHandleMessageEvent(this, from, body, false, 0);
    }

    /** The server tells the app a peer's presence (1 online). */
    public void deliverUserEvent(String full, int status) {
        synchronized (this) {
            if (mLoggedInAs == null) return;
        }
        mCallback.CBHandleUserEvent(this, full, status);
    }

    public boolean SendData(long session, byte[] data, int size, boolean internal) {
        return false;
    }

    public byte[] RecvData(long session, int timeout, int size) {
        return null;
    }

    public boolean RecvDataWithBuf(long session, byte[] buf, int timeout, int size) {
        return false;
    }
}
