/*
 * Drives a native TCP buffer proxy over a websocket protocol as a command session, exposed as a
 * lazily created singleton. init stores the connection parameters and callback and starts a
 * dedicated handler thread. connect, reconnect and disconnect only post MSG_UNINIT and MSG_INIT
 * messages, so the native handle is created and destroyed on that thread in posting order. Request
 * methods build a request through XmppManager, run it through a SendCmdMessageTask whose callback
 * calls sendMessage, and reduce the response to an int, long, string or array. Senders hold the
 * read lock of handleLock while using the handle, and teardown takes the write lock to clear and
 * destroy it.
 */
package com.v3.clsdk.session;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.fullrelayjni.TCPBufferConfig;
import com.arcsoft.fullrelayjni.TCPBufferProxy;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.IXmppRequest;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class WebsocketSession implements CLCmdSession
{
    private static final String LOG_TAG = "WebsocketSession";
    /**
     * Default timeout for sendData and sendAppMessage: 30000 ms, which is 30 seconds.
     */
    private static final int TIMEOUT_MS = 30000;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile WebsocketSession instance = null;
    /**
     * Message codes dispatched by the handler built in init: MSG_INIT runs initWebsocket and
     * MSG_UNINIT runs uninitWebsocket.
     */
    private static final int MSG_INIT = 1;
    private static final int MSG_UNINIT = 2;
    /**
     * Native handle returned by AM_Tcp_Buffer_Create; 0 means there is no live connection, and
     * together with proxy it decides isValid.
     */
    private long handle = 0;
    private TCPBufferCallback callback;
    private TCPBufferProxy proxy;
    private WebsocketParam params;
    private Handler handler = null;
    private HandlerThread handlerThread = null;
    /**
     * Teardown takes the write lock, so it waits for sends already holding the read lock, and
     * sends that start after it see handle 0.
     */
    private final ReadWriteLock handleLock = new ReentrantReadWriteLock();
    private static final String PROTOCOL_NAME = "websocket";

    /**
     * Returns -1 without a native call when the session is not valid or cnt is 0 or less; an empty
     * buffer from sendData gives cnt 0 and so -1.
     */
    private int sendBuffer(final byte[] buffer, int timeout, int cnt)
    {
        int ret = -1;
        handleLock.readLock().lock();
        try
        {
            if (isValid())
            {
                if (cnt > 0)
                {
                    ret = proxy.AM_Tcp_Buffer_Send_Buffermsg(handle, buffer, timeout, cnt);
                }
            }
            else
            {
                CLLog.d(LOG_TAG, "WebsocketSession is not initialized");
            }
        }
        finally
        {
            handleLock.readLock().unlock();
        }
        return ret;
    }

    /**
     * Runs on the handler thread for MSG_INIT and needs params set by init. It builds a
     * TCPBufferConfig from params (lookup server and port, account, password, source id, private
     * id, token, purchase files, product key), creates a fresh proxy and handle, and registers the
     * websocket callback.
     */
    private void initWebsocket()
    {
        CLLog.d(LOG_TAG, String.format("init websocket start tcpbuffer=[%s], handle=[%s], isValid=[%s]",
                params.lookupServer, handle, isValid()));
        String lookUpIPAddress = params.lookupServer;
        int lookUpPort = params.lookupServerPort;
        boolean b_websocket = true;
        String strProductKey = "YOUR_PRODUCT_KEY";
        boolean b_trans = true;
        TCPBufferConfig config = new TCPBufferConfig(0, b_trans, lookUpIPAddress,
                PROTOCOL_NAME, lookUpPort, true, strProductKey);
        config.setClientInfo(params.account, params.password,
                params.androidSrcId, params.androidSrcId);
        config.setPrivateIdConf(null, params.unifiedId, params.token);
        config.setPurchaseInfo(params.iniFilePath, params.certFilePath);
        config.setProductInfo(params.productKey);
        proxy = new TCPBufferProxy();
        // Any CLLog level above 0 maps to native level 1 and anything else to 0, the same mapping
        // setLogLevel uses.
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(CLLog.getLogLevel() > 0 ? 1 : 0);
        // If creation returns 0, proxy is set but isValid stays false through its handle check, so
        // the callback is not registered and every send returns -1.
        handle = proxy.AM_Tcp_Buffer_Create(config, params.getWebsocketFlags());
        if (isValid())
        {
            TCPBufferProxy.SetWebSocketCB(callback);
        }
        CLLog.d(LOG_TAG, String.format("init websocket end tcpbuffer=[%s], handle=[%s], isValid=[%s]",
                params.lookupServer, handle, isValid()));
    }

    /**
     * Drops the message when init has not run yet or uninit has cleared handler.
     */
    private void postMessage(int msgType)
    {
        if (handler != null) {
            handler.sendEmptyMessage(msgType);
        }
    }

    /**
     * Same null rule as postMessage, with delivery deferred by delays milliseconds.
     */
    private void postMessageDelayed(int msgType, long delays)
    {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(msgType, delays);
        }
    }

    /**
     * Runs on the handler thread for MSG_UNINIT and directly from uninit. With no open handle it
     * only clears proxy, so queuing MSG_UNINIT before MSG_INIT works even on the first connect.
     */
    private void uninitWebsocket()
    {
        CLLog.d(LOG_TAG, String.format("uninit websocket start,isValid=[%s],tcpbuffer=[%s],handle=[%s]," +
                        "instance=[%s]", isValid(),
                params != null ? params.lookupServer : "null",
                handle, this));
        handleLock.writeLock().lock();
        try
        {
            if (isValid())
            {
                // handle is zeroed before the destroy call while the write lock is held, so any
                // reader that gets the lock afterwards sees isValid false.
                final long handleReuse = handle;
                handle = 0;
                proxy.AM_Tcp_Buffer_Destroy(handleReuse);
                proxy = null;
            }
            else
            {
                proxy = null;
            }
        }
        finally
        {
            handleLock.writeLock().unlock();
        }
        CLLog.d(LOG_TAG, String.format("uninit websocket end,tcpbuffer=[%s],handle=[%s],instance=[%s]",
                params != null ? params.lookupServer : "null", handle, this));
    }

    /**
     * Both checks matter: proxy is assigned before the handle is created, and handle stays 0 when
     * creation fails.
     */
    private boolean isValid()
    {
        return ((proxy != null) && (handle != 0));
    }

    /**
     * The outer check skips locking once an instance exists; the inner check inside the lock stops
     * two racing threads from each creating one.
     */
    public static WebsocketSession getInstance()
    {
        if (instance == null)
        {
            synchronized (WebsocketSession.class)
            {
                if (instance == null)
                {
                    instance = new WebsocketSession();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the request through a SendCmdMessageTask whose callback sends with sendMessage, and
     * returns whatever start() yields. Callers that call getResponse without a null check rely on
     * that result being non-null.
     */
    IXmppResponse sendRequest(String deviceId, IXmppRequest request)
    {
        SendCmdMessageTask sendCmdTask = new SendCmdMessageTask(deviceId,
                new SendCmdMessageTask.ISendCmdCallback() {
                    @Override
                    public int sendMsg(String dstId, IXmppRequest srcRequest) {
                        return sendMessage(dstId, srcRequest);
                    }
                }, request);
        return sendCmdTask.start();
    }

    public int bindGateway(String peerId, String gatewayId)
    {
        return sendRequest(peerId, XmppManager.bindGateway(peerId, gatewayId)).getResponse();
    }

    /**
     * Stores the new credentials in params, which init must have set, then queues uninit before
     * init. The old handle is destroyed before one is created with the new credentials. Both steps
     * run later on the handler thread, so this returns before the connection exists.
     */
    public void connect(String account, String password, String unifiedId, String token)
    {
        params.account = account;
        params.password = password;
        params.unifiedId = unifiedId;
        params.token = token;
        postMessage(MSG_UNINIT);
        postMessage(MSG_INIT);
    }

    public void disconnect()
    {
        postMessage(MSG_UNINIT);
    }

    public int formatSDCard(String deviceId)
    {
        return sendRequest(deviceId, XmppManager.formatSDCard(deviceId)).getResponse();
    }

    /**
     * Sends the XmppManager-built media control text as an app message under session_id; returns
     * -1 when the session is not valid.
     */
    @Override
    public int gbMediaCtrl(String channelId, double dfScale, String session_id)
    {
        return sendAppMessage(XmppManager.getGBMediaCtrl(channelId, dfScale), session_id);
    }

    @Override
    public int gbPTZCtrl(String channelId, int vCmd, int dsSpeed, String session_id)
    {
        return sendAppMessage(XmppManager.getGBPTZCtrl(channelId, vCmd, dsSpeed), session_id);
    }

    @Override
    public int gbSendStartPlay(String channelId, String session_id)
    {
        return sendAppMessage(XmppManager.getGBStarPlay(channelId), session_id);
    }

    /**
     * Returns -1 unless the response exists, its code is 0 and it carries response params. For
     * example, code 0 with a params value of 1024 returns 1024.
     */
    public long get4GSIMFlowBytesCurMonth(String peerId)
    {
        IXmppResponse rsp = sendRequest(peerId, XmppManager.get4GFlowBytesCurMonth(peerId));
        long lFlowBytesCurMonth = -1;
        if (rsp != null)
        {
            if (rsp.getResponse() == 0)
            {
                XmppResponse xmppRsp = (XmppResponse) rsp;
                XmppResponse.MessageContent.ResponseParams resParams = xmppRsp.getResponseParams();
                if (resParams != null)
                {
                    lFlowBytesCurMonth = resParams.getValue();
                }
            }
        }
        return lFlowBytesCurMonth;
    }

    /**
     * Same reduction as get4GSIMFlowBytesCurMonth: -1 unless the code is 0 and params are present,
     * otherwise the params value.
     */
    public long get4GSignalStrength(String peerId)
    {
        IXmppResponse rsp = sendRequest(peerId, XmppManager.get4GSignalStrength(peerId));
        long s4GSignalStrength = -1;
        if (rsp != null)
        {
            if (rsp.getResponse() == 0)
            {
                XmppResponse xmppRsp = (XmppResponse) rsp;
                XmppResponse.MessageContent.ResponseParams resParams = xmppRsp.getResponseParams();
                if (resParams != null)
                {
                    s4GSignalStrength = resParams.getValue();
                }
            }
        }
        return s4GSignalStrength;
    }

    public GetCameraWiFiListResult getCameraWiFiList(String deviceId)
    {
        GetCameraWiFiListResult ret = GetCameraWiFiListResult.parse(
                sendRequest(deviceId, XmppManager.getCameraWiFiList(deviceId)));
        return ret;
    }



    /**
     * Returns null for a missing response or for that specific error code. Otherwise the response
     * is read as a XmppSettingsResponse and its message text is returned.
     */
    public String getDeviceLiveCount(String peerId)
    {
        IXmppResponse rsp = sendRequest(peerId, XmppManager.getDeviceLiveCount());
        if (rsp == null || rsp.getResponse() == -1879048194)
        {
            return null;
        }
        XmppSettingsResponse resParams = (XmppSettingsResponse) rsp;
        CLLog.d(LOG_TAG, "getDeviceLiveCount response is " +
                resParams.getMessage());
        return resParams.getMessage();
    }

    public String getDoorbellPowerStatus(String peerId)
    {
        IXmppResponse rsp = sendRequest(peerId, XmppManager.getDoorbellPowerStatus(peerId));
        if (rsp == null || rsp.getResponse() == -1879048194)
        {
            return null;
        }
        // The cast is inside the try, so a response of another type yields null instead of a
        // ClassCastException.
        try
        {
            XmppSettingsResponse resParams = (XmppSettingsResponse) rsp;
            return resParams.getMessage();
        }
        catch (Exception e)
        {
            return null;
        }
    }

    @Override
    public long getHandle()
    {
        return handle;
    }

    /**
     * Returns {pan, tilt} only when the response code is 0 and PTZ info is present, otherwise
     * null; for example pan 90 and tilt 30 give [90, 30].
     */
    @Override
    public int[] getPtzPosition(String deviceId)
    {
        int[] ptzPosition = new int[2];
        IXmppResponse xmppResponse = sendRequest(deviceId, XmppManager.getPtzPosition(deviceId));
        if (xmppResponse.getResponse() == 0)
        {
            XmppPtzResponse xmppPtzResponse = (XmppPtzResponse) xmppResponse;
            if (xmppPtzResponse != null && xmppPtzResponse.getPtzInfo() != null)
            {
                ptzPosition[0] = xmppPtzResponse.getPtzInfo().getPan();
                ptzPosition[1] = xmppPtzResponse.getPtzInfo().getTilt();
                return ptzPosition;
            }
        }
        return null;
    }

    @Override
    public String getSDKVersion()
    {
        return TCPBufferProxy.AM_Tcp_Buffer_Get_Version();
    }

    /**
     * Both server accessors fall back before init sets params: the host to null and the port to 0.
     */
    public String getServerHost()
    {
        if (params != null)
        {
            return params.lookupServer;
        }
        return null;
    }

    @Override
    public int getServerPort()
    {
        if (params != null)
        {
            return params.lookupServerPort;
        }
        else
        {
            return 0;
        }
    }

    public String getWifiStrength(String peerId)
    {
        IXmppResponse rsp = sendRequest(peerId, XmppManager.getWifiStrength());
        if (rsp == null || rsp.getResponse() == -1879048194)
        {
            return null;
        }
        XmppSettingsResponse resParams = (XmppSettingsResponse) rsp;
        CLLog.d(LOG_TAG, "getWifiStrength response is " +
                resParams.getMessage());
        return resParams.getMessage();
    }

    /**
     * Must run before connect, reconnect or disconnect, since those post to the handler created
     * here. The handler processes messages one at a time in posting order, so an uninit/init pair
     * never overlaps.
     */
    public void init(WebsocketParam aParams, TCPBufferCallback cb)
    {
        this.params = aParams;
        this.callback = cb;
        handlerThread = new HandlerThread("WebsocketSessionHandlerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_INIT:
                        initWebsocket();
                        break;
                    case MSG_UNINIT:
                        uninitWebsocket();
                        break;
                }
            }
        };
    }

    @Override
    public boolean isConnected()
    {
        return isValid();
    }

    /**
     * Same uninit-then-init pair as connect, but reuses the credentials already stored in params.
     */
    public void reconnect()
    {
        postMessage(MSG_UNINIT);
        postMessage(MSG_INIT);
    }

    /**
     * Sends under the read lock with the 30-second default timeout; returns -1 and logs when there
     * is no valid handle.
     */
    public int sendAppMessage(String strXmlJsonArray, String session_id)
    {
        handleLock.readLock().lock();
        try
        {
            if (isValid())
            {
                return proxy.AM_Tcp_Buffer_Send_APP_Message(handle, strXmlJsonArray, TIMEOUT_MS, session_id);
            }
            else
            {
                CLLog.d(LOG_TAG, "WebsocketSession is not valid");
                return -1;
            }
        }
        finally
        {
            handleLock.readLock().unlock();
        }
    }

    @Override
    public int sendData(byte[] buffer)
    {
        // Uses the whole array as the count, so an empty array returns -1 from sendBuffer.
        return sendBuffer(buffer, TIMEOUT_MS, buffer.length);
    }

    @Override
    public boolean sendData(long avIndex, byte[] buffer, int frameType, boolean isKeyFrame)
    {
        return false;
    }

    /**
     * Serializes the request to JSON and sends it as a relay message with the request's timeout,
     * response flag, session and request id; the remaining arguments are fixed. The long timeout
     * is narrowed to int by the cast. Returns -1 when no handle is open.
     */
    @Override
    public int sendMessage(String peerId, IXmppRequest request)
    {
        String message = request.toJsonString();
        CLLog.d(LOG_TAG, String.format("send Message, message detail = %s", message));
        handleLock.readLock().lock();
        try
        {
            if (isValid())
            {
                return proxy.AM_Tcp_Buffer_Send_Xmpprelaymsg(
                        handle,
                        peerId,
                        message,
                        true,
                        (int) request.getTimeout(),
                        request.needResponse(),
                        request.getSession(),
                        -1,
                        false,
                        0,
                        "",
                        request.getReqId(),
                        2);
            }
            else
            {
                CLLog.d(LOG_TAG, "WebsocketSession is not initialized");
                return -1;
            }
        }
        finally
        {
            handleLock.readLock().unlock();
        }
    }

    public int setCameraWiFiInfo(String peerId, CLXDeviceWifiInfo wifiInfo)

    {
        // Replaces the timeout carried by the XmppManager request with 0 before sending.
        XmppSettingsRequest request = XmppManager.setCameraWiFiInfo(peerId, wifiInfo);
        request.setTimeout(0);
        return sendRequest(peerId, request).getResponse();
    }

    public int setDeviceAlarm(String peerId, int enable)

    {
        // Unlike setCameraWiFiInfo, this checks for a missing response and returns -1 in that
        // case.
        IXmppResponse rsp = sendRequest(peerId, XmppManager.setDeviceAlarm(enable));
        if (rsp != null)
        {
            return rsp.getResponse();
        }
        return -1;
    }

    /**
     * Sends the call request and discards the response, so the caller gets no result.
     */
    public void setDeviceCall(String peerId, boolean call)
    {
        sendRequest(peerId, XmppManager.getDeviceCall(call));
        return;
    }

    public int setDevicePTZAutoCruise(String peerId, boolean active)
    {
        // Returns the device's response code, or -1 when there is no response.
        IXmppResponse rsp = sendRequest(peerId, XmppManager.getDevicePTZAutoCruise(active));
        if (rsp != null)
        {
            return rsp.getResponse();
        }
        return -1;
    }

    public int setDevicePTZAutoCruisePos(String peerId, List<PtzPositionInfo> infos)
    {
        // Same reduction as setDevicePTZAutoCruise, for a list of cruise positions.
        IXmppResponse rsp = sendRequest(peerId, XmppManager.getDevicePTZAutoCruisePos(infos));
        if (rsp != null)
        {
            return rsp.getResponse();
        }
        return -1;
    }

    public IXmppResponse setDeviceSelfDef(String peerId, Object xmlJSonBody)

    {
        return sendRequest(peerId, XmppManager.setDeviceSelfDef(xmlJSonBody));
    }

    /**
     * Any positive level maps to native level 1; zero or negative maps to 0.
     */
    public void setLogLevel(int nLevel)
    {
        TCPBufferProxy.AM_Tcp_Buffer_Set_Loglevel(nLevel > 0 ? 1 : 0);
    }

    @Override
    public void setNetworkStatus(boolean bNetworkEnable)
    {
        // The read lock keeps teardown from destroying the proxy during the call; with no valid
        // handle the status change is dropped.
        handleLock.readLock().lock();
        try
        {
            if (isValid())
            {
                proxy.AM_Tcp_Buffer_Set_NetworkStatus(bNetworkEnable);
            }
        }
        finally
        {
            handleLock.readLock().unlock();
        }
    }

    @Override
    public int setPtzPosition(String peerId, CLXPTZType vCmd, int timeout, int[] ptzParam)
    {
        return sendRequest(peerId, XmppManager.setPtzPosition(peerId, vCmd, timeout, ptzParam)).getResponse();
    }

    @Override
    public int startCameraUpdate(String deviceId, final String urlStr, final int len, final String version, String md5,
                                 int upgradetype, int timout)
    {
        // The caller's timout value replaces the request's own timeout before sending.
        XmppUpdateRequest request = new XmppUpdateRequest(urlStr, len, version, md5, upgradetype);
        request.setTimeout(timout);
        return sendRequest(deviceId, request).getResponse();
    }

    /**
     * Stops the handler thread and waits for it, destroys the handle on the caller's thread, then
     * clears the singleton, so the next getInstance returns a fresh session that needs init again.
     */
    public void uninit()
    {
        if (handler != null)
        {
            // Dropping pending messages keeps a queued MSG_INIT from creating a new handle after
            // uninit. The final uninitWebsocket below then runs on the caller's thread, not the
            // handler thread, after any message already running there has finished.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null)
        {
            handlerThread.quit();
            try
            {
                handlerThread.join();
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag for the caller; teardown continues below without
                // waiting further for the thread.
                Thread.currentThread().interrupt();
            }
            handlerThread = null;
        }
        uninitWebsocket();
        if (instance != null)
        {
            instance = null;
        }
    }

    /**
     * Under the read lock, points the open handle at a new relay host and port; with no valid
     * handle the call is skipped.
     */
    public void updateRelayIPAndPort(String host, int port) {
        handleLock.readLock().lock();
        try {
            if (isValid()) {
                proxy.AM_Tcp_Buffer_Update_Relay_Address(handle, host, port);
            }
        } finally {
            handleLock.readLock().unlock();
        }
    }

    /**
     * Builds a JSON body with wake_up set to sourceId, channel_no set to deviceId and type "31".
     * It sends this as an app message with a 50000 ms timeout and an empty session id, and returns
     * -1 when no handle is open.
     */
    public int wakeupDevice(String sourceId, String deviceId)
    {
        int nRet = -1;
        handleLock.readLock().lock();
        try
        {
            if (isValid())
            {
                JSONObject object = new JSONObject();
                try
                {
                    object.put("wake_up", sourceId);
                    object.put("channel_no", deviceId);
                    object.put("type", "31");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                // If a put above failed, the partly filled object is still sent, since the
                // exception is only printed.
                nRet = proxy.AM_Tcp_Buffer_Send_APP_Message(handle,
                        object.toString(), 50000, "");
            }
        }
        finally
        {
            handleLock.readLock().unlock();
        }

        return nRet;
    }
}
