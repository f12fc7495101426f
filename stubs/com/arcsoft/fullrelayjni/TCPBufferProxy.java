// Stand-in for the native TCP buffer (relay / P2P stream channel and the websocket command
// channel). No native library is loaded: channels get handles and keep their settings. Behind a
// stream channel is the camera stand-in of its device id (standin.cameracloud.CameraDevices):
// playback starts for an online camera, SD card size and sections come from it, and face
// registration steps come back as common messages; websocket sends, P2P channel set-up and
// thumbnails reach no camera and answer -1 (failed) / null.
package com.arcsoft.fullrelayjni;

import java.util.HashMap;
import java.util.Map;

public class TCPBufferProxy {
    private static final int FAILED = -1;
    private static long sNextHandle = 1;
    private static final Map<Long, TCPBufferConfig> sChannels = new HashMap<>();
    private static TCPBufferInit sInit;
    private static TCPBufferCallback sTcpCallback;
    private static TCPBufferCallback sWebsocketCallback;
    private static int sLogLevel;
    private static boolean sNetworkEnabled = true;

    public static String AM_Tcp_Buffer_Get_Version() {
        return "stand-in";
    }

    public static void AM_Tcp_Buffer_Set_Loglevel(int level) {
        sLogLevel = level;
    }

    public static void SetTCPBufferCB(TCPBufferCallback callback) {
        sTcpCallback = callback;
    }

    public static void SetWebSocketCB(TCPBufferCallback callback) {
        sWebsocketCallback = callback;
    }

    public static synchronized int AM_Tcp_Buffer_Init(TCPBufferInit init) {
        sInit = init;
        return 0;
    }

    public static synchronized int AM_Tcp_Buffer_Uninit() {
        sInit = null;
        sChannels.clear();
        return 0;
    }

    public synchronized long AM_Tcp_Buffer_Create(TCPBufferConfig config, int flags) {
        synchronized (TCPBufferProxy.class) {
            long h = sNextHandle++;
            sChannels.put(h, config);
            return h;
        }
    }

    public int AM_Tcp_Buffer_Destroy(long handle) {
        synchronized (TCPBufferProxy.class) {
            return sChannels.remove(handle) != null ? 0 : FAILED;
        }
    }

    private static boolean exists(long handle) {
        synchronized (TCPBufferProxy.class) {
            return sChannels.containsKey(handle);
        }
    }

    public int AM_Tcp_Buffer_Set_Callback(long handle, boolean enable) {
        return exists(handle) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Set_NetworkStatus(boolean enable) {
        sNetworkEnabled = enable;
        return 0;
    }

    public int AM_Tcp_Buffer_Update_Relay_Address(long handle, String host, int port) {
        synchronized (TCPBufferProxy.class) {
            TCPBufferConfig old = sChannels.get(handle);
            if (old == null) return FAILED;
            TCPBufferConfig c = new TCPBufferConfig(old.shareMode, old.trans, host, old.channel, port,
                    old.multichannelDefault, old.key);
            sChannels.put(handle, c);
            return 0;
        }
    }

    public int AM_Tcp_Buffer_Update_APMode_Param(long handle, APModeParam param) {
        return exists(handle) ? 0 : FAILED;
    }

    /** The camera a stream channel was made for (its private id), or null. */
    public static String srcIdOf(long handle) {
        synchronized (TCPBufferProxy.class) {
            TCPBufferConfig c = sChannels.get(handle);
            return c == null ? null : c.privateSrcId;
        }
    }

    public int AM_Tcp_Buffer_Start_Playback(long handle, boolean playback, long start, int channel, String info, String type) {
        return standin.cameracloud.CameraDevices.getInstance().isOnline(srcIdOf(handle)) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Send_Xmpprelaymsg(long handle, String deviceId, String json, boolean needAck, int timeout,
                                               boolean needResponse, int session, int reserved, boolean flag,
                                               int type, String extra, String reqId, int channelType) {
        return FAILED;
    }

    public int AM_Tcp_Buffer_Send_APP_Message(long handle, String message, int timeout, String sessionId) {
        return FAILED;
    }

    public int AM_Tcp_Buffer_Send_Buffermsg(long handle, byte[] buffer, int timeout, int count) {
        return FAILED;
    }

    public int AM_Tcp_Buffer_StartFaceRegister(long handle, String code, int step, int a, int b) {
        final String message = standin.cameracloud.CameraDevices.getInstance().faceRegisterStep(srcIdOf(handle), step);
        final TCPBufferCallback callback = sTcpCallback;
        if (message == null || callback == null) return FAILED;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // the camera takes a moment to answer
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                callback.HandleTCPBufferCBCommon(message);
            }
        }, "tcpbuffer-face").start();
        return 0;
    }

    public int AM_Tcp_Buffer_Query_SDCardInfo(long handle, SDCardInfo.SDCardUsage usage, Object reserved, String token) {
        return standin.cameracloud.CameraDevices.getInstance().sdCardUsage(srcIdOf(handle), usage) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Get_Timeline_Section_List(long handle, String peerId, boolean p2p, TimelineDef.InTimeLineParam in,
                                                       TimelineDef.OutTimeLineParam out, String token) {
        return standin.cameracloud.CameraDevices.getInstance().sdCardSections(srcIdOf(handle), in, out) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Get_Timeline_Event_List(long handle, String peerId, boolean p2p, TimelineDef.InTimeLineParam in,
                                                     TimelineDef.OutTimeLineParam out, String token) {
        return FAILED;
    }

    public int AM_Tcp_Buffer_Stop_SDCard_Query(long handle) {
        return exists(handle) ? 0 : FAILED;
    }

    public byte[] AM_Tcp_Buffer_Get_Thumbnail(long handle, int timeout, int channel, Object reserved, String picFile) {
        return null;
    }

    public int AM_Tcp_Buffer_Relase_Thumbnail(long handle, byte[] thumb) {
        return 0;
    }

    public int AM_Tcp_Buffer_Add_Audiobuffer(long handle, long audioBuffer) {
        return exists(handle) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Remove_Audiobuffer(long handle) {
        return exists(handle) ? 0 : FAILED;
    }

    public int AM_Tcp_Buffer_Pre_Setup_P2P_Channel(long handle, String peerId) {
        return FAILED;
    }

    public long AM_P2P_Buffer_Init(long context, int flags) {
        if (context == 0) return 0;
        synchronized (TCPBufferProxy.class) {
            long h = sNextHandle++;
            sChannels.put(h, null);
            return h;
        }
    }

    public int AM_P2P_Buffer_Uninit(long handle) {
        return AM_Tcp_Buffer_Destroy(handle);
    }

    public int AM_P2P_Buffer_Add_AudioBuffer(long handle, long audioBuffer, String peerId) {
        return exists(handle) ? 0 : FAILED;
    }

    public int AM_P2P_Buffer_Remove_AudioBuffer(long handle) {
        return exists(handle) ? 0 : FAILED;
    }
}
