/*
 * Wraps one native TCP buffer handle as both a command session and a stream session for a single
 * device source id. The constructor turns a TcpBufferParam into a TCPBufferConfig, creates the
 * native handle and turns on its callback. isValid (proxy non-null and handle non-zero) then gates
 * every call made on that handle. Playback start, stop and teardown are posted to the attached
 * StreamSessionBuffer when one is set and otherwise run on the caller's thread, and teardown stops
 * playback before it destroys the handle. PTZ and live-count queries run through sendXmppRequest,
 * whose SendCmdMessageTask calls back into sendMessage; the static initTcpbuffer and
 * uninitTcpbuffer manage library-wide state apart from any session.
 */
package com.v3.clsdk.session;

import android.text.TextUtils;

import com.arcsoft.fullrelayjni.APModeParam;
import com.arcsoft.fullrelayjni.SDCardInfo;
import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferInit;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.arcsoft.fullrelayjni.TimelineDef;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.GlobalConfig;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;

public class TcpBufferSession implements CLCmdSession, CLStreamSession {
    private static final String LOG_TAG = "TcpBufferSession";
    private static final String DEFAULT_KEY = "YOUR_DEFAULT_KEY";

    /**
     * Set to null by uninitHandle; isValid requires both this and a non-zero handle.
     */
    private TCPBufferProxy proxy;
    /**
     * Value returned by AM_Tcp_Buffer_Create; 0 means none was created or it was already
     * destroyed, and getHandle exposes it unchanged.
     */
    private long handle;
    /**
     * When non-null, startLiveStream, stopLiveStream and uninit post their work through it instead
     * of running it on the calling thread.
     */
    private StreamSessionBuffer streamBuffer = null;
    /**
     * Starts at -1 and is overwritten by each startLiveStream; getSessionFeature and isViaNewP2P
     * compare it with EuChannelMode ordinals.
     */
    private int channel = -1;
    private String srcId;
    private String apModeIv;
    /**
     * Relay host and port are stored once from the param; updateRelayIPAndPort changes only the
     * native address, so getServerHost and getServerPort keep returning these.
     */
    private String relayHost;
    private int relayPort;
    private String streamChannel;

    static {
        try {
            CLXSoLoader.loadLibrary("mv3_platform");
            CLXSoLoader.loadLibrary("mv3_common");
            CLXSoLoader.loadLibrary("crypto.so");
            CLXSoLoader.loadLibrary("gnustl_shared");
            CLXSoLoader.loadLibrary("protobuf");
            CLXSoLoader.loadLibrary("ssl.so");
            CLXSoLoader.loadLibrary("audiobuffer");
            CLXSoLoader.loadLibrary("tcpbuffer");
            CLLog.d(LOG_TAG, "TCPBUFFER version: " + TCPBufferProxy.AM_Tcp_Buffer_Get_Version());
        } catch (Exception exp) {
            CLLog.info(LOG_TAG, exp, "load libs for tcpbuffer error");
        }
    }

    /**
     * Builds the native config from the param, creates the handle with the param's flags, then
     * enables the stream callback on it.
     */
    public TcpBufferSession(TcpBufferParam sessionParam) {
        TCPBufferConfig config;

        srcId = sessionParam.srcId;
        int relayServerKey = sessionParam.getShareMode();
        String clientId = sessionParam.androidSrcId;
        relayHost = sessionParam.relayHost;
        relayPort = sessionParam.relayPort;
        streamChannel = TcpBufferParam.getStreamChannel(sessionParam.isMulti, sessionParam.cameraModel);

        // With no key3 the host string is relayHost directly followed by lookupServer (e.g. "h" +
        // ".x" gives "h.x"), the key is DEFAULT_KEY and account and password fill the first two
        // client fields; with key3 the host is relayHost alone, key3 is the key and clientId fills
        // all four client fields.
        if (TextUtils.isEmpty(sessionParam.key3)) {
            config = new TCPBufferConfig(relayServerKey, true,
                    sessionParam.relayHost + sessionParam.lookupServer,
                    streamChannel, sessionParam.relayPort, true,
                    DEFAULT_KEY);
            config.setClientInfo(sessionParam.account, sessionParam.password, clientId, clientId);
        } else {
            config = new TCPBufferConfig(relayServerKey, true,
                    sessionParam.relayHost,
                    streamChannel, sessionParam.relayPort, true,
                    sessionParam.key3);
            config.setClientInfo(clientId, clientId, clientId, clientId);
        }
        config.setPrivateIdConf(srcId, sessionParam.unifiedId, sessionParam.token);

        config.setPurchaseInfo(sessionParam.iniFilePath, sessionParam.certFilePath);
        config.setProductInfo(sessionParam.productKey);
        config.setShareid(sessionParam.shareId);
        config.setFlowinfo(sessionParam.flowInfo);

        // Multichannel mode is set only for a positive channelNo; 0 or a negative value leaves the
        // config's own default.
        if (sessionParam.channelNo > 0) {
            config.setMultichannel(true);
            config.setChannelno(sessionParam.channelNo);
        }

        // Stored even when empty, because getSessionFeature tests it for the AP-mode bit; the
        // config gets the AP-mode key and iv only when iv2 is non-empty.
        apModeIv = sessionParam.iv2;
        if (!TextUtils.isEmpty(sessionParam.iv2)) {
            config.setAPModeParam(sessionParam.key2, sessionParam.iv2);
        }

        proxy = new TCPBufferProxy();
        // Any positive CLLog level maps to native level 1, anything else to 0.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);

        handle = proxy.AM_Tcp_Buffer_Create(config, sessionParam.getFlags());
        CLLog.d(LOG_TAG, "init tcpbuffer " + srcId + " handle = " + handle);
        // Runs after the handle exists; if create returned 0, isValid is false and no callback is
        // set.
        setStreamCallbackEnabled(true);
    }

    /**
     * Synchronized on the session, the same monitor both sendMessage overloads use, so a send and
     * this teardown do not interleave. Playback is stopped first while the handle is still valid,
     * since stopPlayback needs isValid. The handle is copied to a local and the field zeroed
     * before the native calls, so isValid is false from then on. The callback is switched off
     * before destroy. Returns -1 when there was no handle or the proxy was null; a second call
     * finds handle 0 and makes no native call.
     */
    private synchronized int uninitHandle() {

        stopPlayback();

        CLLog.d(LOG_TAG, String.format(
                "Uninit start srcId=[%s], channel=[%s], handle=[%s], session:[%s]",
                srcId, streamChannel, handle, this));

        int res = -1;
        if (0 != handle) {
            long usehandle = handle;
            handle = 0;
            if (null != proxy) {
                proxy.AM_Tcp_Buffer_Set_Callback(usehandle, false);
                res = proxy.AM_Tcp_Buffer_Destroy(usehandle);
            }
            proxy = null;
        }

        CLLog.d(LOG_TAG, String.format(
                "Uninit end  ret=[%s], srcId=[%s], channel=[%s], session=[%s]",
                res, srcId, streamChannel, this));
        return res;
    }

    /**
     * Does the native work only when valid; the start flag true, the offset, the current channel,
     * inf and type go to the native playback call, while the logs run either way.
     */
    private void startPlayback(long start, String inf, String type) {
        CLLog.d(LOG_TAG, String.format(
                "startLiveStream start [%s] channel [%d], start=[%s], handle=[%s],pbParam=[%s],streamSession:[%s]",
                getSrcId(), this.channel, start, handle, type, this));
        if (this.isValid()) {
            proxy.AM_Tcp_Buffer_Start_Playback(handle, true, start, this.channel, inf, type);
        }
        CLLog.d(LOG_TAG, String.format("startLiveStream end [%s] channel [%d],handle=[%s], streamSession:[%s]",
                getSrcId(), this.channel, handle, this));
    }

    private void stopPlayback() {
        CLLog.d(LOG_TAG, String.format("stopLiveStream start.[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]",
                getSrcId(), this, handle, proxy));
        if (this.isValid()) {
            // Stopping uses the same native entry as starting, with the flag false, offset 0 and
            // null inf and type.
            proxy.AM_Tcp_Buffer_Start_Playback(handle, false, 0, channel, null, null);
        }
        CLLog.d(LOG_TAG, String.format("stopLiveStream end.[%s], streamSession:[%s],channel [%d]", getSrcId(), this, channel));
    }

    /**
     * Library-wide setup, not tied to any handle: when GlobalConfig.ALLOW_FULLRELAY is set, the
     * STUN and TURN server names are passed as empty strings while the ports are kept. The
     * callback is registered before AM_Tcp_Buffer_Init, and the init result is only logged.
     */
    public static void initTcpbuffer(String stunServer, int stunPort, String turnServer, int turnPort, TCPBufferCallback tcpCb) {
        TCPBufferInit init = new TCPBufferInit();
        init.setStunServer(GlobalConfig.ALLOW_FULLRELAY ? "" : stunServer);
        init.setStunServerPort(stunPort);
        init.setTurnServer(GlobalConfig.ALLOW_FULLRELAY ? "" : turnServer);
        init.setTurnServerPort(turnPort);
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        int res;
        TCPBufferProxy.SetTCPBufferCB(tcpCb);
        CLLog.d(LOG_TAG, "initTcpbuffer start");
        res = TCPBufferProxy.AM_Tcp_Buffer_Init(init);
        CLLog.d(LOG_TAG, "initTcpbuffer end, ret=" + res);
    }

    public static void uninitTcpbuffer() {
        int res;

        // The result is only logged; the method returns nothing.
        res = TCPBufferProxy.AM_Tcp_Buffer_Uninit();
        CLLog.d(LOG_TAG, "uninitTcpbuffer ret=" + res);
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // CLCmdSession 接口实现
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 查询SDKVersion
     */
    @Override
    public String getSDKVersion() {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    /**
     * 是否已经初始化
     */
    @Override
    public boolean isValid() {
        // False after uninitHandle runs, which zeroes the handle and nulls the proxy.
        return (null != proxy && 0 != handle);
    }

    @Override
    public void preSetupP2PChannel(String deviceGroupId) {
        // When invalid it only logs and makes no native call.
        if (isValid()) {
            CLLog.d(LOG_TAG, String.format("HolePunch start newP2P,srcId=[%s],handle=[%s]", getSrcId(), handle));
            proxy.AM_Tcp_Buffer_Pre_Setup_P2P_Channel(handle, deviceGroupId);
        } else {
            CLLog.d(LOG_TAG, "TcpBufferSession is invalid");
        }
    }

    /**
     * 是否连接正常
     */
    @Override
    public boolean isConnected() {
        return false;
    }

    /**
     * 启动流会话，开始解码
     *
     * @param channel 通道id
     */
    @Override
    public void startLiveStream(final int channel, final long start, final String inf, final String type) {
        // The channel is assigned at once, before any posted playback runs, so getSessionFeature
        // and isViaNewP2P reflect the new channel immediately.
        this.channel = channel;
        if (null != streamBuffer) {
            streamBuffer.post(new Runnable() {
                @Override
                public void run() {
                    startPlayback(start, inf, type);
                }
            });
        } else {
            CLLog.d(LOG_TAG, "startLiveStream streamBuffer is null");
            startPlayback(start, inf, type);
        }
    }

    /**
     * 停止流会话，停止解码
     */
    @Override
    public void stopLiveStream() {
        // Posting through the same buffer queues this stop behind a start posted earlier.
        if (null != streamBuffer) {
            streamBuffer.post(new Runnable() {
                @Override
                public void run() {
                    stopPlayback();
                }
            });
        } else {
            CLLog.d(LOG_TAG, "stopLiveStream streamBuffer is null");
            stopPlayback();
        }
    }

    /**
     * Get Thumbnail
     */
    @Override
    public byte[] getThumbnail(int timeout, int channel, String picFile) {
        // An invalid session yields an empty array rather than null; otherwise the native result
        // is returned as is.
        if (!isValid()) {
            return new byte[0];
        }
        CLLog.d(LOG_TAG, "getThumbnail tcpbuffer " + getSrcId() + " handle = " + handle);
        return proxy.AM_Tcp_Buffer_Get_Thumbnail(handle, timeout, channel, null, picFile);
    }

    /**
     * Release Thumbnail
     */
    @Override
    public void releaseThumbnail(byte[] thumb) {
        // A null array or an invalid session is ignored.
        if (isValid() && thumb != null) {
            proxy.AM_Tcp_Buffer_Relase_Thumbnail(handle, thumb);
        }
    }

    /**
     * 接入DoorBell或Audiobuffer
     */
    @Override
    public void addAudioBuf(long audiobuf) {
        if (isValid()) {
            proxy.AM_Tcp_Buffer_Add_Audiobuffer(handle, audiobuf);
        }
    }

    /**
     * 移除DoorBell或Audiobuffer
     */
    @Override
    public void removeAudioBuf() {
        if (isValid()) {
            proxy.AM_Tcp_Buffer_Remove_Audiobuffer(handle);
        }
    }

    /**
     * 设置流会话的Buffer
     */
    @Override
    public void setSessionBuffer(StreamSessionBuffer streamBuffer) {
        // Affects only start, stop and uninit calls made after this; passing null makes those
        // calls synchronous.
        this.streamBuffer = streamBuffer;
    }

    /**
     * 打开或关闭流回调通知
     *
     * @param enable true为打开，false为不打开
     */
    @Override
    public void setStreamCallbackEnabled(boolean enable) {
        // No-op when invalid, so the constructor's call does nothing if handle creation returned
        // 0.
        if (this.isValid()) {
            proxy.AM_Tcp_Buffer_Set_Callback(handle, enable);
        }
    }

    /**
     * 返回中继信息
     */
    @Override
    public String getFullPeerId() {
        return null;
    }

    /**
     * 返回服务器的Host
     *
     * @return 指定为relay服务时，host为该relay的IP或域名
     */
    @Override
    public String getServerHost() {
        return relayHost;
    }

    /**
     * 返回服务器的Port
     *
     * @return 指定为relay服务时，Port为该relay的port
     */
    @Override
    public int getServerPort() {
        return relayPort;
    }

    /**
     * 更新relay的IP和端口
     */
    @Override
    public void updateRelayIPAndPort(String serverIP, int serverPort) {
        // The native address is updated only when valid; relayHost and relayPort are not changed,
        // and the log runs either way.
        if (isValid()) {
            proxy.AM_Tcp_Buffer_Update_Relay_Address(handle, serverIP, serverPort);
        }
        CLLog.d(LOG_TAG, String.format("updateRelayIPAndPort srcId:[%s], streamSession:[%s], handle=[%s], tcpBufferProxy [%s]",
                getSrcId(), this, handle, proxy));
    }

    @Override
    public void updateApModeParam(String servername, int port, String newiv, String newkey, String deskey) {
        // The native result, or -1 when invalid, is only logged and not returned; apModeIv is not
        // updated, so the AP-mode bit still follows the constructor's iv2.
        int result = -1;
        if (isValid()) {
            APModeParam cfg = new APModeParam();
            cfg.servername = servername;
            cfg.port = port;
            cfg.iv = newiv;
            cfg.key = newkey;
            cfg.deskey = deskey;
            result = proxy.AM_Tcp_Buffer_Update_APMode_Param(handle, cfg);
        }
        CLLog.d(LOG_TAG, String.format("updateApModeParam ret=[%s],srcId=[%s], streamSession=[%s], handle=[%s], tcpBufferProxy [%s]",
                result, getSrcId(), this, handle, proxy));
    }

    /**
     * 返回SrcId
     *
     * @return 指定为relay服务时，srcId为该relay服务中的用户
     */
    @Override
    public String getSrcId() {
        return srcId;
    }

    /**
     * 返回SessionFeature
     * 1: relay
     * 4: P2P
     * 8: AP模式（按位或）
     */
    @Override
    public int getSessionFeature() {
        // The P2P modes give 4 and relay gives 1, then 8 is OR-ed in when apModeIv is non-empty.
        // Examples: the relay ordinal with an iv gives 1 | 8 = 9, P2P direct without one gives 4,
        // and -1 before any startLiveStream with an iv gives 8.
        int result = 0;
        if (channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal()) {
            result = 4;
        } else if (channel == SessionDef.EuChannelMode.CHANNELMODE_RELAY.ordinal()) {
            result = 1;
        }

        if (!TextUtils.isEmpty(apModeIv)) {
            result |= 8;
        }

        return result;
    }

    /**
     * 注册
     * <p>注册<p/>
     */
    @Override
    public void connect(String key1, String key2, String key3, String deviceInfo) {
    }

    /**
     * 断开,internal use only
     */
    @Override
    public void disconnect() {
    }

    /**
     * 重新连接
     */
    @Override
    public void reconnect() {

    }

    /**
     * 反初始化,内部调用
     */
    @Override
    public void uninit() {
        // Posting through the stream buffer makes teardown run after any start or stop posted
        // earlier.
        if (null != streamBuffer) {
            streamBuffer.post(new Runnable() {
                @Override
                public void run() {
                    uninitHandle();
                }
            });
        } else {
            CLLog.d(LOG_TAG, "Uninit streamBuffer is null");
            uninitHandle();
        }
    }

    /**
     * 设置日志级别
     */
    @Override
    public void setLogLevel(int level) {
        // Static native call, so it changes the library's level for every session; any positive
        // level becomes 1, zero or negative becomes 0.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(level > 0 ? 1 : 0);
    }

    /**
     * 更新网络状态
     */
    @Override
    public void setNetworkStatus(boolean validNetwork) {

    }

    /**
     * 设置手机端的网关MAC地址
     */
    @Override
    public int bindGateway(String srcid, String gwinfo) {
        return 0;
    }

    /**
     * 控制设备睡眠唤醒
     */
    @Override
    public int wakeupDevice(String srcid, String inf) {
        return 0;
    }

    /**
     * 获取设备4G流量
     */
    @Override
    public long get4GSIMFlowBytesCurMonth(String srcid) {
        return 0;
    }

    /**
     * 获取设备4G信号强度
     */
    @Override
    public long get4GSignalStrength(String srcid) {
        return 0;
    }

    /**
     * 文件升级
     */
    @Override
    public int startCameraUpdate(String srcid, String version, int filelen,
                                 String fileServerIp, String fileServerUser,
                                 int fileServerPort, int fileType) {
        return 0;
    }

    /**
     * 透传命令接口
     */
    @Override
    public int sendData(byte[] data) {
        return 0;
    }

    /**
     * 设置设备wifi信息
     */
    @Override
    public int setCameraWiFiInfo(String srcid, CLXDeviceWifiInfo info) {
        return 0;
    }

    /**
     * 获取设备wifi列表
     */
    @Override
    public GetCameraWiFiListResult getCameraWiFiList(String srcid) {
        return null;
    }

    /**
     * 获取设备wifi信号强度
     */
    @Override
    public String getWifiStrength(String srcid) {
        return null;
    }

    /**
     * 命令透传
     */
    @Override
    public boolean sendData(long reqid, byte[] data, int len, boolean usetcp) {
        return false;
    }

    /**
     * 获取设备门铃电量
     */
    @Override
    public String getDoorbellPowerStatus(String srcid) {
        return null;
    }

    @Override
    public long getCameraTime() {
        // A relay channel is not told the camera's clock; -1 means unknown, as in P2PSession.
        return -1;
    }

    @Override
    public long getHandle() {
        // Raw native value; 0 once uninitHandle has run.
        return handle;
    }

    @Override
    public synchronized int sendMessage(String deviceId, IXmppRequest request) {
        if (isValid()) {
            return proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, deviceId, request.toJsonString(), true, (int) request.getTimeout(), request.needResponse(), request.getSession(), -1, false, 0, "", request.getReqId(), request.getChannelType());
        }
        CLLog.d(LOG_TAG, "TcpBufferSession is not initialized");
        return -1;
    }

    /**
     * Same native send as the overload above, with each request field passed in directly instead
     * of read from an IXmppRequest.
     */
    public synchronized int sendMessage(String deviceId, String json, int timeout, boolean needResponse, int session, String reqId, int channelType) {
        if (isValid()) {
            return proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(handle, deviceId, json, true, timeout, needResponse, session, -1, false, 0, "", reqId, channelType);
        }
        CLLog.d(LOG_TAG, "TcpBufferSession is not initialized");
        return -1;
    }

    /**
     * The task's callback sends each message through sendMessage(deviceId, request), so on an
     * invalid session every send returns -1; start() returns the task's response, which may be
     * null.
     */
    IXmppResponse sendXmppRequest(String deviceGroupId, IXmppRequest request) {
        SendCmdMessageTask session = new SendCmdMessageTask(deviceGroupId, new SendCmdMessageTask.ISendCmdCallback() {

            @Override
            public int sendMsg(String deviceId, IXmppRequest request) {
                return sendMessage(deviceId, request);
            }
        }, request);
        return session.start();
    }

    @Override
    public int setPtzPosition(String deviceGroupId, CLXPTZType ptzType, int speed, int[] pos) {
        // The request is built for the same device group the task sends to; a non-null response
        // returns its code unchanged.
        IXmppResponse response = sendXmppRequest(deviceGroupId, XmppManager.setPtzPosition(deviceGroupId, ptzType, speed, pos));
        // A missing response is reported as -1, as in the auto-cruise setters.
        if (response != null) {
            return response.getResponse();
        }
        return -1;
    }

    @Override
    public String getDeviceLiveCount(String deviceGroupId) {
        IXmppResponse response = sendXmppRequest(deviceGroupId, XmppManager.getDeviceLiveCount());
        // Null is returned when there is no response or its code equals that constant; otherwise
        // the response is treated as an XmppSettingsResponse and its message is returned.
        if (response != null && response.getResponse() != -1879048194) {
            XmppSettingsResponse settingsResponse = (XmppSettingsResponse) response;
            CLLog.d(LOG_TAG, "getDeviceLiveCount response is " + settingsResponse.getMessage());
            return settingsResponse.getMessage();
        } else {
            return null;
        }
    }

    @Override
    public int setDeviceAlarm(String data, int type) {
        // Returns 0 without any native call or request.
        int result = 0;
        return result;
    }

    @Override
    public int setDevicePTZAutoCruise(String deviceId, boolean enable) {
        // Builds the request from the enable flag alone, while deviceId picks the target; a null
        // response gives -1.
        IXmppResponse response = sendXmppRequest(deviceId, XmppManager.getDevicePTZAutoCruise(enable));
        if (response != null) {
            return response.getResponse();
        }
        return -1;
    }

    @Override
    public int setDevicePTZAutoCruisePos(String deviceId, List<PtzPositionInfo> positionInfoList) {
        // Same pattern as the cruise toggle, carrying the position list instead of a flag.
        IXmppResponse response = sendXmppRequest(deviceId, XmppManager.getDevicePTZAutoCruisePos(positionInfoList));
        if (response != null) {
            return response.getResponse();
        }
        return -1;
    }

    @Override
    public void setDeviceCall(String srcid, boolean calling) {

    }

    @Override
    public IXmppResponse setDeviceSelfDef(String srcid, Object def) {
        return null;
    }

    @Override
    public int formatSDCard(String srcId) {
        // Returns 0 without any native call or request.
        int result = 0;
        return result;
    }

    @Override
    public int[] getPtzPosition(String deviceGroupId) {
        int[] result = null;
        // Gives {pan, tilt} only when the response code is 0 and PTZ info is present, e.g. pan 120
        // and tilt 30 give [120, 30]; any other case returns null.
        IXmppResponse response = sendXmppRequest(deviceGroupId, XmppManager.getPtzPosition(deviceGroupId));
        if (response != null && response.getResponse() == 0) {
            XmppPtzResponse ptzResponse = (XmppPtzResponse) response;
            if (ptzResponse != null && ptzResponse.getPtzInfo() != null) {
                result = new int[]{ptzResponse.getPtzInfo().getPan(), ptzResponse.getPtzInfo().getTilt()};
            }
        }
        return result;
    }

    @Override
    public int gbSendStartPlay(String deviceId, String msg) {
        return 0;
    }

    @Override
    public int gbMediaCtrl(String deviceId, double speed, String command) {
        return 0;
    }

    @Override
    public int gbPTZCtrl(String deviceId, int command, int value, String msg) {
        return 0;
    }

    @Override
    public int getSDCardInfo(SDCardInfo.SDCardUsage usage, String token) {
        // -1 when invalid, otherwise the native result; the usage and token go to the native call
        // and the value is logged either way.
        int res = -1;
        if (isValid()) {
            res = proxy.AM_Tcp_Buffer_Query_SDCardInfo(handle, usage, null, token);
        }
        CLLog.d(LOG_TAG, String.format("getSDCardInfo tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), handle, res));
        return res;
    }

    @Override
    public int getSDCardTimeLineSectionList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam, String token) {
        int res = -1;
        if (isValid()) {
            // The in and out params and the token go straight to the native call, with a fixed
            // null and false before them; -1 when invalid.
            res = proxy.AM_Tcp_Buffer_Get_Timeline_Section_List(handle, null, false, inParam, outParam, token);
        }
        CLLog.d(LOG_TAG, String.format("getSDCardTimeLineSectionList tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), handle, res));
        return res;
    }

    @Override
    public int getSDCardTimelineEventList(TimelineDef.InTimeLineParam inParam, TimelineDef.OutTimeLineParam outParam, String token) {
        int res = -1;
        if (isValid()) {
            // Same call shape as the section list, but through the native event-list entry.
            res = proxy.AM_Tcp_Buffer_Get_Timeline_Event_List(handle, null, false, inParam, outParam, token);
        }
        CLLog.d(LOG_TAG, String.format("getSDCardTimelineEventList tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), handle, res));
        return res;
    }

    @Override
    public int stopSDCardSectionQuery() {
        int res = -1;
        if (isValid()) {
            // Result is -1 when invalid; either way the value is logged and returned.
            res = proxy.AM_Tcp_Buffer_Stop_SDCard_Query(handle);
        }
        CLLog.d(LOG_TAG, String.format("stopSDCardSectionQuery tcpbuffer=[%s],handle=[%s],ret=[%s]", getSrcId(), handle, res));
        return res;
    }

    @Override
    public boolean isViaNewP2P() {
        // Checks the same three P2P modes that give bit 4 in getSessionFeature.
        return (channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_DIRECT.ordinal()
                || channel == SessionDef.EuChannelMode.CHANNELMODE_P2P_RETURN.ordinal());
    }

    @Override
    public boolean isViaOldP2P() {
        return false;
    }

    /*
     *启动人脸注册
     */
    @Override
    public void startFaceRegister(int handletime) {
        // handletime is logged as the step and passed to the native call along with fixed values;
        // nothing is sent when invalid.
        CLLog.i(LOG_TAG, String.format("start face register, step=[%s]", handletime));
        if (this.isValid()) {
            proxy.AM_Tcp_Buffer_StartFaceRegister(handle, "123456", handletime, 0, 0);
        }
    }

}
