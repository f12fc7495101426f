/*
 * Routes command traffic and video stream requests to the right session objects once init has
 * stored the app's parameters. Command traffic goes to the logon session or the websocket session.
 * Stream requests get either a relay TcpBufferSession or a P2PSession, cached in a
 * StreamSessionBuffer under a string key, so repeat requests reuse the live session. The shared
 * TCP-buffer and websocket layers are started at most once per init cycle, from whichever comes
 * first: the background STUN/TURN resolution that init posts, or connect. Relay address and
 * AP-mode updates find cached sessions by the same kind of key, and uninit tears everything down
 * and drops the singleton.
 */
package com.v3.clsdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.fullrelayjni.TCPBufferCallback;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.GetRelayIpPortManager;
import com.v3.clsdk.StreamSessionBuffer;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.RouterParam;
import com.v3.clsdk.model.SessionParam;
import com.v3.clsdk.model.StreamResultInfo;
import com.v3.clsdk.model.TcpBufferParam;
import com.v3.clsdk.model.WebsocketParam;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public class CLSessionRouter {
	private static final String TAG = "CLSessionRouter";
	/**
	 * Compared against the streamType argument of getStreamSession; any other value takes the P2P
	 * path for live streams.
	 */
	public static final int CHANNEL_RELAY = 1;
	public static final int CHANNEL_P2P = 2;
	private static final int MSG_PARSE_SERVER_IP = 1;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built router.
	 */
	private static volatile CLSessionRouter instance = null;

	/** 解析STUN ReTURN的RUN线程 */
	private HandlerThread handlerThread = null;
	/**
	 * Bound to the private thread's looper, so host-name lookups in parseServerIp run off the
	 * caller's thread.
	 */
	private Handler handler = null;

	/**
	 * Guards initTcpBuffer; it is set under the class lock and cleared by uninit, so the native
	 * layers start once per init/uninit cycle.
	 */
	private volatile boolean initialized = false;

	/**
	 * Private; the only way in is getInstance, which starts the lookup thread as soon as the
	 * router is first built.
	 */
	private CLSessionRouter() {
		handlerThread = new HandlerThread("CLSessionRouterThread");
		handlerThread.start();

		handler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == MSG_PARSE_SERVER_IP) {
					parseServerIp();
				}
			};
		};
	}

	/**
	 * Only stored and returned through setP2PChannel and getP2PChannel.
	 */
	public int p2pChannel;
	/**
	 * Null until init runs; initTcpBuffer, connect and getTCPSession all read it and so need init
	 * first.
	 */
	private RouterParam routerParam;
	private Context context;
	/**
	 * TCP回调传出
	 **/
	private TCPBufferCallback websocketCallback;
	private TCPBufferCallback tcpBufferCallback;

	/** 获取客户端Ip，端口 **/
	private GetRelayIpPortManager relayIpPortManager;
	SessionDef.IGetLogonServerInfo logonServerInfo;
	/**
	 * Created by init; before that getTCPSession and getP2PSession return null and the update
	 * methods only log.
	 */
	private StreamSessionBuffer<CLStreamSession> streamBuffer;

	private void parseServerIp() {
		String ip = "";
		String port = "";

		boolean isSame = false;
		String newStun = CLDNS.getNewStunServer();
		String newTurn = CLDNS.getNewReTurnServer();

		// A failed lookup only prints the exception; the empty string then fails the checks below
		// and the stored server stays unchanged.
		try {
			InetAddress netip = InetAddress.getByName(newStun);
			ip = netip.getHostAddress();

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		try {
			InetAddress netip = InetAddress.getByName(newTurn);
			// The resolved TURN host address is kept in the variable named port.
			port = netip.getHostAddress();

		} catch (UnknownHostException e) {
			e.printStackTrace();
		}

		// isSame becomes true when either address changed and is only logged, as needUpdate.
		if (!TextUtils.isEmpty(ip) && !"0.0.0.0".equals(ip) && !SessionParam.stunServer.equals(ip)) {
			SessionParam.stunServer = ip;
			isSame = true;
		}

		if (!TextUtils.isEmpty(port) && !"0.0.0.0".equals(port) && !SessionParam.turnServer.equals(port)) {
			SessionParam.turnServer = port;
			isSame = true;
		}

		String logPrint = String.format("parse Stun:%s:%s, ReTurn:%s:%s, needUpdate:%s",
				newStun, ip,
				newTurn, port,
				isSame);
		CLLog.d(TAG, logPrint);

		initTcpBuffer("parseServerIP");
	}

	/**
	 * 有多个线程在跑，注意加锁
	 */
	private void initTcpBuffer(String from) {
		// Double-checked locking: the outer volatile read skips the lock once started, and the
		// inner read stops a second thread that waited on the lock from starting the layers again.
		if (!initialized) {
			synchronized (CLSessionRouter.class) {
				String logPrint = null;
				if (!initialized) {
					CLLog.d(TAG, String.format("initTcpBuffer start from %s", from));
					/** TCP连接 **/
					TcpBufferSession.initTcpbuffer(SessionParam.stunServer, SessionParam.stunServerPort, SessionParam.turnServer, SessionParam.turnServerPort, tcpBufferCallback);
					// Reads routerParam.lookupServer and the fixed port 443 that init sets.
					WebsocketParam webParam = new WebsocketParam(routerParam, routerParam.lookupServer, routerParam.lookupServerPort);
					WebsocketSession.getInstance().init(webParam, websocketCallback);
					// Set only after both layers are started, so a thread that sees true can rely
					// on both.
					initialized = true;

					logPrint = String.format("initTcpBuffer end from %s", from);
				} else {
					logPrint = String.format("skip initTcpBuffer 2 from %s", from);
				}
				CLLog.d(TAG, logPrint);
			}
		} else {
			CLLog.d(TAG, String.format("skip initTcpBuffer 1 from %s", from));
		}
	}

	public static CLSessionRouter getInstance() {
		if (instance == null) {
			synchronized (CLSessionRouter.class) {
				if (instance == null) {
					instance = new CLSessionRouter();
				}
			}
		}

		return instance;
	}

	/**
	 * 获取登录会话
	 *
	 */
	public CLCmdSession getLogonSession() {
		return LogonSession.getInstance();
	}

	/**
	 * 获取websocket会话
	 */
	public CLCmdSession getWebsocketSession() {
		return WebsocketSession.getInstance();
	}

	/**
	 * 获取命令通道的会话
	 *
	 */
	public CLCmdSession getCommandSession(boolean isWebsocket) {
		// true picks the websocket session, false the logon session; both are process-wide
		// singletons.
		if (isWebsocket)
			return getWebsocketSession();
		else
			return getLogonSession();
	}

	/**
	 * Chooses the transport. Playback needs isSupportNas, else null. Playback with groupFlag or
	 * isSupportNewP2P, live with CHANNEL_RELAY, and live with isSupportNewP2P all go to a relay
	 * TCP session. Otherwise a P2P session is used only when the message manager knows a full peer
	 * id, else null.
	 */
	public CLStreamSession getStreamSession(boolean isLocalMode, int streamType, boolean isPlayBack, boolean isSupportNas,
			boolean isSupportNewP2P, String srcId, int channel,
			String deviceNatIp, String deviceIp, int devicePort,
			boolean isTcpByUdp, String shareId, String relaySrcId, int channelNo,
			boolean groupFlag, String strIv2Key, String strSK, String strGK, CLXSessionConsoleDataSource loginReturn) {
		if (isPlayBack) {
			if (!isSupportNas) {
				return null;
			} else {
				// The peer id here is only logged and tested for emptiness; getP2PSession looks it
				// up again under the buffer lock.
				String peerId = CLMessageManager.getInstance().getFullPeerId(
						srcId);
				CLLog.d(TAG, String
						.format("getStreamSession playSDCard, fullPeerId=[%s], supportNewP2P=[%s]",
								peerId, isSupportNewP2P));

				if (groupFlag || isSupportNewP2P) {
					return getTCPSession(srcId, channel, deviceNatIp, deviceIp, devicePort, isTcpByUdp, shareId, isLocalMode,
							strIv2Key, strSK, strGK, loginReturn, relaySrcId, channelNo);
				} else {
					if (!TextUtils.isEmpty(peerId)) {
						return getP2PSession(srcId);
					} else {
						return null;
					}
				}
			}
		} else if (streamType == CHANNEL_RELAY) {

			return getTCPSession(srcId, channel, deviceNatIp, deviceIp, devicePort, isTcpByUdp, shareId, isLocalMode,
					strIv2Key, strSK, strGK, loginReturn, relaySrcId, channelNo);
		} else {
			String peerId = CLMessageManager.getInstance().getFullPeerId(
					srcId);
			CLLog.d(TAG, String.format(
					"getStreamSession playLive, fullPeerId=[%s], supportNewP2P=[%s]", peerId,
					isSupportNewP2P));
			if (isSupportNewP2P) {

				return getTCPSession(srcId, channel, deviceNatIp, deviceIp, devicePort, isTcpByUdp, shareId, isLocalMode,
						strIv2Key, strSK, strGK, loginReturn, relaySrcId, channelNo);
			} else {
				if (!TextUtils.isEmpty(peerId)) {
					return getP2PSession(srcId);
				} else {
					return null;
				}
			}
		}
	}

	/**
	 * 获取中转的视频流会话
	 */
	public CLStreamSession getTCPSession(String srcId, int channelId,
			String deviceNatIp, String deviceIp, int devicePort,
			boolean isTcpByUdp, String shareId, boolean isPlayBack, String strIv2Key, String strSK, String strGK, CLXSessionConsoleDataSource loginReturn, String relaySrcId, int channelNo) {
		// Synchronising on streamBuffer makes the lookup, the close and the add one step, so two
		// callers asking for the same key get one session.
		CLLog.d(TAG, String.format("getTCPSession relaySrcId=[%s],srcId=[%s],channelNo=[%s]", relaySrcId, srcId, channelNo));
		if (streamBuffer == null) {
			return null;
		}

		synchronized (streamBuffer) {
			String strFlag = null;
			// The key is the source id plus the stream channel, with the relay id and channel
			// number used instead when both are set. For example srcId "abc" with channel value X
			// gives "abc_X"; relaySrcId "r" with channelNo 2 gives "r_X_2"; a shareId "s1" then
			// adds "_s1".
			if (TextUtils.isEmpty(relaySrcId) || channelNo <= 0) {
				strFlag = srcId + "_" + TcpBufferParam.getStreamChannel(isPlayBack, channelId);
			} else {
				strFlag = relaySrcId + "_" + TcpBufferParam.getStreamChannel(isPlayBack, channelId) + "_" + channelNo;
			}
			if (!TextUtils.isEmpty(shareId))
				strFlag = strFlag + "_" + shareId;


			CLStreamSession session = streamBuffer.getExist(strFlag);
			if (session != null) {
				// A cached session is reused only when its feature bit 8 matches whether an iv2
				// key is given: set with a key, clear without. A mismatch means the cached session
				// was set up for the other mode.
				boolean isOldStreamAnsy = (!TextUtils.isEmpty(strIv2Key) && (session.getSessionFeature() & 8)  == 8)
						|| (TextUtils.isEmpty(strIv2Key) && (session.getSessionFeature() & 8)  == 0);
				CLLog.d(TAG, String.format("get tcpbuffer from streamBuffer=[%s],checked=[%s],feature=[%s],iv2=[%s]", strFlag, isOldStreamAnsy, session.getSessionFeature(),!TextUtils.isEmpty(strIv2Key)));
				if (isOldStreamAnsy) {
					return session;
				} else {
					// The mismatched session is closed and removed, so the new one below replaces
					// it under the same key.
					boolean success = streamBuffer.closeItem(strFlag);
					CLLog.d(TAG, String.format("closeStream tcpbuffer from streamBuffer=[%s],suc=[%s]", strFlag, success));
				}
			}

			CLLog.d(TAG, "get tcpbuffer from new " + strFlag);
			TcpBufferParam tcpBufferParam = null;
			// Credentials from the console login result take precedence; otherwise the ones stored
			// by connect or setToken are used.
			if (loginReturn != null) {
				tcpBufferParam = new TcpBufferParam(routerParam, loginReturn.getAccount(),
						loginReturn.getPassword(), loginReturn.getUnifiledId(),
						loginReturn.getToken(),
						routerParam.arcConfigFilePath,
						srcId, channelId, deviceNatIp, deviceIp, devicePort,
						isTcpByUdp, shareId, routerParam.flowInfo, isPlayBack,
						strIv2Key, strSK, strGK, relaySrcId, channelNo);
			} else {
				tcpBufferParam = new TcpBufferParam(routerParam, routerParam.account,
						routerParam.password, routerParam.unifiedId, routerParam.token,
						routerParam.arcConfigFilePath,
						srcId, channelId, deviceNatIp, deviceIp, devicePort,
						isTcpByUdp, shareId, routerParam.flowInfo, isPlayBack,
						strIv2Key, strSK, strGK, relaySrcId, channelNo);
			}
			TcpBufferSession bufferSession = new TcpBufferSession(tcpBufferParam);
			CLLog.d(TAG, "addWhenNew streamFlag is " + strFlag);
			// The new session is returned unconnected; the caller drives it.
			streamBuffer.addWhenNew(strFlag, bufferSession);
			return bufferSession;
		}
	}

	/** 获取客户端主动打的会话 **/
	public CLStreamSession getP2PSession(String srcId) {
		// P2P sessions are keyed by the full peer id, not the source id, so two source ids that
		// map to the same peer share one session.
		if (streamBuffer == null) {
			return null;
		}

		synchronized (streamBuffer) {
			// 去局域网或者互联网摄像机srcId
			String fullPeerId = CLMessageManager.getInstance()
					.getFullPeerId(srcId);
			CLLog.d(TAG, "getP2PSession fullPeerId:" + fullPeerId);
			if (!TextUtils.isEmpty(fullPeerId)) {
				CLStreamSession session = streamBuffer.getExist(fullPeerId);
				if (session != null) {
					CLLog.d(TAG, String
							.format("getP2PSession from streamBuffer srcId:%s, fullPeerId:%s",
									srcId, fullPeerId));
					return session;
				} else {
					CLLog.d(TAG, String.format(
							"getP2PSession from new srcId:%s, fullPeerId:%s",
							srcId, fullPeerId));
					// Built over the logon session's handle, so the logon session must already be
					// initialised.
					P2PSession p2pSession = new P2PSession(getLogonSession()
							.getHandle(), srcId, fullPeerId);
					streamBuffer.addWhenNew(fullPeerId, p2pSession);
					return p2pSession;
				}
			} else {
				CLLog.d(TAG, String.format(
						"getP2PSession srcId:%s, fullPeerId:%s", srcId,
						fullPeerId));
				return null;
			}
		}
	}

	/** 建立连接 **/
	public void connect(String account, String password, String unifiedId, String token) {
		// Credentials are stored first because initTcpBuffer and later relay sessions read them
		// from routerParam.
		routerParam.account = account;
		routerParam.password = password;
		routerParam.unifiedId = unifiedId;
		routerParam.token = token;
		// Starts the shared layers here if the background lookup posted by init has not done it
		// yet, before either command session connects.
		initTcpBuffer("connect");
		HolePunchManager.getInstance().init();
		LogonSession.getInstance().connect(routerParam.account,
				routerParam.password, routerParam.unifiedId, routerParam.token);
		WebsocketSession.getInstance().connect(routerParam.account, routerParam.password, routerParam.unifiedId, routerParam.token);
	}

	/** 断开连接 **/
	public void disconnect() {
		// Stops hole punching and both command sessions, then clears the cached stream sessions,
		// while the native layers and the router stay alive for another connect.
		HolePunchManager.getInstance().uninit();
		LogonSession.getInstance().disconnect();
		WebsocketSession.getInstance().disconnect();
		if (streamBuffer != null) {
			streamBuffer.clear();
		}
	}

	/**
	 * Returns false only before init, when there is no routerParam to hold the token.
	 */
	public boolean setToken(String token) {
		if (routerParam != null) {
			routerParam.token = token;
			return true;
		}
		CLLog.e(TAG, "set token failed because it was not initialized.");
		return false;
	}

	/** 初始化 **/
	public void init(Context context, String productKey, String iniPath,
					 String certPath, String arcConfigFilePath,
					 String lookupServer, SessionDef.IGetLogonServerInfo getLogonServerInfo,
					 P2PWrapperCallback p2PWrapperCallback,
					 TCPBufferCallback websocketCallback,
					 TCPBufferCallback tcpBufferCallback) {
		// Builds a fresh RouterParam, so any credentials from an earlier connect are dropped until
		// connect runs again.
		routerParam = new RouterParam();
		String userId = SessionDef.getSelfSrcId(context);
		routerParam.androidSrcId = userId;
		routerParam.productKey = productKey;
		routerParam.iniFilePath = iniPath;
		routerParam.certFilePath = certPath;
		routerParam.arcConfigFilePath = arcConfigFilePath;

		routerParam.lookupServer = lookupServer;
		// Lookup server port is fixed at 443.
		routerParam.lookupServerPort = 443;

		routerParam.flowInfo = FlowUtils.getFlowInfo(context);

		this.context = context;
		this.logonServerInfo = getLogonServerInfo;
		this.websocketCallback = websocketCallback;
		this.tcpBufferCallback = tcpBufferCallback;

		// Posts the STUN/TURN lookup to the router thread; it needs routerParam and the callbacks,
		// which are stored just above.
		handler.sendEmptyMessage(MSG_PARSE_SERVER_IP);

		/** 登录通道会话 **/
		LogonParam logonParam = new LogonParam(routerParam, logonServerInfo);
		LogonSession.getInstance().init(this.context, logonParam,
				p2PWrapperCallback);

		// Replaces any earlier buffer, so sessions cached before a repeated init are no longer
		// reachable here.
		streamBuffer = new StreamSessionBuffer<CLStreamSession>();
		relayIpPortManager = new GetRelayIpPortManager(getLogonServerInfo);
	}

	/** 设置网络连接状态 **/
	public void setNetworkStatus(boolean isAvailable) {
		getLogonSession().setNetworkStatus(isAvailable);
		getWebsocketSession().setNetworkStatus(isAvailable);
	}

	public void setP2PChannel(int channel) {
		this.p2pChannel = channel;
	}

	public int getP2PChannel() {
		return p2pChannel;
	}

	/**
	 * 开始建立中转通道
	 */
	public void startUpdateRelayIpPort(String sourceId, CLCallback<StreamResultInfo> callback) {

		// sourceId is JSON text, not a plain id; bad JSON is only printed and the callback is
		// never called.
		if (relayIpPortManager == null || TextUtils.isEmpty(sourceId)) {
			return;
		}
		JSONObject json = null;

		try {
			json = new JSONObject(sourceId);
			// The stream type passed to the manager is always 0.
			int streamType = 0;
			String deviceid = json.optString("deviceid");
			String streamname = json.optString("streamname");
			String channelname = json.optString("channelname");
			String sharId = json.optString("shareid");
			String token = json.optString("token");
			relayIpPortManager.start(deviceid, streamname, channelname, streamType, sharId, token, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Pushes new relay server details to both cached variants of a device stream, 720p and qvga.
	 * Both keys add channelNo only when it parses as a positive integer, as getTCPSession builds
	 * them. If neither session exists, nothing is updated.
	 */
	public void updateRelayIPAndPort(String strSrcId, String nstreamName, String nsvrIp,
			int nsvrPort, String nchannelNo) {
		if (streamBuffer != null) {
			synchronized (streamBuffer) {

				// Builds "<srcId>_720p[_<channelNo>][_<streamName>]". For example "abc", "3", "n"
				// gives "abc_720p_3_n"; a non-numeric channel number such as "x" throws, is
				// swallowed, and gives "abc_720p_n".
				String strflag = strSrcId + "_720p";
				try {
					if (!TextUtils.isEmpty(nchannelNo) && Integer.valueOf(nchannelNo) > 0) {
						strflag = strflag + "_" + nchannelNo;
					}
				} catch(Exception e) {

				}

				if (!TextUtils.isEmpty(nstreamName)) {
					strflag = strflag + "_" + nstreamName;
				}
				CLLog.d(TAG, "updateRelayIPAndPort streamFlag is " + strflag);
				CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is " + streamBuffer.toString());

				boolean isFound = false;
				CLStreamSession session = streamBuffer.getExist(strflag);
				if (session != null) {
					CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + strflag);
					session.updateRelayIPAndPort(nsvrIp, nsvrPort);
					isFound = true;
				}

				// Same key, rebuilt for the qvga variant, so both cached variants of one device
				// get the new relay address.
				strflag = strSrcId + "_qvga";

				try {
					if (!TextUtils.isEmpty(nchannelNo) && Integer.valueOf(nchannelNo) > 0) {
						strflag = strflag + "_" + nchannelNo;
					}
				} catch(Exception e) {

				}
				if (!TextUtils.isEmpty(nstreamName)) {
					strflag = strflag + "_" + nstreamName;
				}

				CLStreamSession laEx = streamBuffer.getExist(strflag);
				if (laEx != null) {
					CLLog.d(TAG, "updateRelayIPAndPort tcpbuffer from streamBuffer " + strflag);
					laEx.updateRelayIPAndPort(nsvrIp, nsvrPort);
					isFound = true;
				}

				// The early return only ends the lock block; nothing else follows.
				if (!isFound) {
					CLLog.d(TAG, "updateRelayIPAndPort skips because tcpbuffer does not exist yet:" + strSrcId);
					return;
				}
			}
		} else {
			CLLog.d(TAG, "updateRelayIPAndPort streamBuffer is null");
		}
	}


	/**
	 * Pushes AP-mode crypto settings to the cached 720p and qvga sessions of a device. The keys
	 * here are just "<srcId>_720p" and "<srcId>_qvga", with no channel number or stream name, so
	 * only sessions cached under exactly those keys get the settings.
	 */
	public void updateApModeParam(String strSrcId, String apIVS, int feature, String apPackSid, String apKeySid, String apIV) {


		if (streamBuffer != null) {
			synchronized (streamBuffer) {

				boolean isFound = false;
				String strflag = strSrcId + "_720p";
				CLStreamSession session = streamBuffer.getExist(strflag);
				if (session != null) {
					CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + strflag);
					session.updateApModeParam(apIVS, feature, apPackSid, apKeySid, apIV);
					isFound = true;
				}

				strflag = strSrcId + "_qvga";
				CLStreamSession laEx = streamBuffer.getExist(strflag);
				if (laEx != null) {
					CLLog.d(TAG, "updateApModeParam tcpbuffer from streamBuffer " + strflag);
					laEx.updateApModeParam(apIVS, feature, apPackSid, apKeySid, apIV);
					isFound = true;
				}

				if (!isFound) {
					CLLog.d(TAG, "updateApModeParam skips because tcpbuffer does not exist yet:" + strSrcId);
					return;
				}
			}
		} else {
			CLLog.d(TAG, "updateApModeParam streamBuffer is null");
		}
	}


	/** 卸载 **/
	public void uninit() {

		// Shuts down the helper managers and the cached sessions, then stops the lookup thread so
		// no queued lookup can restart the layers after this.
		HolePunchManager.getInstance().uninit();
		LogonSession.getInstance().uninit();
		WebsocketSession.getInstance().uninit();
		if (streamBuffer != null) {
			streamBuffer.uninit();
		}

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}

		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}

		// Taken under the same class lock as initTcpBuffer, so a concurrent start cannot
		// interleave with the teardown.
		synchronized (CLSessionRouter.class) {
			TcpBufferSession.uninitTcpbuffer();
			initialized = false;
		}

		// The next getInstance builds a new router with a new lookup thread.
		instance = null;
	}
}
