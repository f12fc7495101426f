/*
 * Manages one process-wide logon session over a native P2P wrapper that carries XMPP messages to
 * cameras. init stores the logon parameters and starts a dedicated handler thread, then queues P2P
 * startup. connect, disconnect and reconnect only queue messages, so startP2p, doLogin, logoutP2p
 * and refreshXmppServer all run one at a time on that thread and share the resolved XMPP host and
 * port. Device commands are built by XmppManager and go through sendXmppRequest, which gives a
 * SendCmdMessageTask a callback into sendMessage; sendMessage looks up the device's full peer id
 * and sends through the wrapper. uninit stops the thread and the wrapper and drops the singleton.
 */
package com.v3.clsdk.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.arcsoft.p2p.P2PWrapper;
import com.arcsoft.p2p.P2PWrapperCallback;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.CLXSoLoader;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.CLXPTZType;
import com.v3.clsdk.SendCmdMessageTask;
import com.v3.clsdk.XmppManager;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.CLXDeviceWifiInfo;
import com.v3.clsdk.model.GetCameraWiFiListResult;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.LogonIPAndPort;
import com.v3.clsdk.model.LogonParam;
import com.v3.clsdk.model.LogonPrivsInfo;
import com.v3.clsdk.model.PtzPositionInfo;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateRequest;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

/**
 * The session manages the logon session: logon / logoff, P2P, Xmpp
 * 
 */
public class LogonSession implements CLCmdSession {
	private static final String TAG = "LogonSession";

	/**
	 * Created lazily by getInstance with double-checked locking; uninit sets it back to null, so
	 * the next getInstance returns a fresh object that needs init again.
	 */
	private static volatile LogonSession instance;

	/**
	 * Assigned only when StartP2P returns 0 and cleared by uninit; most methods check it for null
	 * and fall back to -1, 0, null or an empty string.
	 */
	private P2PWrapper p2pWrapper;

	/**
	 * Copied from logonParam.androidSrcId in init; passed as the last three Login arguments and to
	 * AccessToken, and matched against peer resource ids.
	 */
	private String selfSrcId;
	private Context context;

	private HandlerThread handlerThread = null;
	private Handler handler = null;

	private P2PWrapperCallback p2pCallback;

	/**
	 * Becomes true when a login returns 0 or -2, and false after logoutP2p or uninit; it is not
	 * cleared when a login reports an error.
	 */
	private boolean connected = false;

	/**
	 * Provided by init; connect overwrites its credential fields, which is what reconnect later
	 * reads back.
	 */
	private LogonParam logonParam;

	/**
	 * Stays null until resolveXmppServer finds a non-empty ip; the port stays 5222 unless the
	 * server info gives a positive port.
	 */
	private String serverHost = null;
	private int serverPort = 5222;

	/**
	 * Registered with CLMessageManager in startP2p; only a P2PError message whose payload is the
	 * int 1 has an effect.
	 */
	private OnCameraMessageListener cameraMessageListener = new OnCameraMessageListener() {
		@Override
		public void onCameraOnline(String srcId, String tag, Object msg) {

		}

		@Override
		public void onCameraOffline(String srcId, String tag) {
		}

		@Override
		public void onCameraMessage(MessageType type, Object msg) {
			if (type == MessageType.P2PError) {
				try {
					// A non-Integer payload throws ClassCastException and a null payload throws
					// NullPointerException on unboxing; both are caught below.
					int p2pError = (int) msg;
					if (p2pError == 1) {
						CLLog.d(TAG, "receive p2p error, start set xmppIp to p2p");
						// Queued rather than called directly so the server refresh runs on the
						// handler thread, in order with any login in progress.
						postMessage(MSG_SET_XMPP_IP);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	private LogonSession() {
	}

	public static LogonSession getInstance() {
		if (instance == null) {
			synchronized (LogonSession.class) {
				if (instance == null) {
					instance = new LogonSession();
				}
			}
		}
		return instance;
	}

	/**
	 * The task calls back into sendMessage(String, IXmppRequest) to do the actual send, and
	 * whatever start() returns is handed to the caller as the device response.
	 */
	IXmppResponse sendXmppRequest(String deviceId, IXmppRequest request) {
		return new SendCmdMessageTask(deviceId, new SendCmdMessageTask.ISendCmdCallback() {

			@Override
			public int sendMsg(String srcId, IXmppRequest request) {
				return LogonSession.this.sendMessage(srcId, request);
			}
		}, request).start();
	}

	@Override
	public int bindGateway(String deviceId, String macAddress) {
		IXmppRequest request = XmppManager.bindGateway(deviceId, macAddress);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		// The response is used without a null check; the caller gets the response code as
		// returned.
		return resp.getResponse();
	}

	/**
	 * Requires init to have run so logonParam exists. Only stores credentials and queues
	 * MSG_LOGIN; the outcome shows up later in isConnected or as a P2PLoginError notification.
	 */
	@Override
	public void connect(String account, String password, String unifiedId,
			String token) {
		logonParam.account = account;
		logonParam.password = password;
		logonParam.unifiedId = unifiedId;
		logonParam.token = token;
		postMessage(MSG_LOGIN);
	}

	/**
	 * Returns 0 when the peer id is unknown or P2P has not started; otherwise the handle created
	 * by the wrapper for that full id.
	 */
	public long createSession(String srcId) {
		String fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
		CLLog.d(TAG, "createSession fullPeerId: " + fullPeerId);
		long sessionHandle = 0;
		if (!TextUtils.isEmpty(fullPeerId) && p2pWrapper != null) {
			sessionHandle = p2pWrapper.CreateAppObjByFullId(fullPeerId, false);
		}
		return sessionHandle;
	}

	/**
	 * Handles of 0 or below are ignored, so the 0 that createSession returns on failure can be
	 * passed back with no effect.
	 */
	public void destroySession(long session) {
		if (p2pWrapper != null && session > 0) {
			p2pWrapper.DestroyAppObj(session);
		}
	}

	@Override
	public void disconnect() {
		postMessage(MSG_LOGOUT);
	}

	@Override
	public int formatSDCard(String deviceId) {
		IXmppRequest request = XmppManager.formatSDCard(deviceId);
		IXmppResponse response = sendXmppRequest(deviceId, request);
		return response.getResponse();
	}

	@Override
	public int gbMediaCtrl(String srcId, double speed, String cmd) {
		return 0;
	}

	@Override
	public int gbPTZCtrl(String srcId, int speed, int action, String direction) {
		return 0;
	}

	@Override
	public int gbSendStartPlay(String deviceId, String ssrc) {
		return 0;
	}

	/**
	 * Returns -1 unless a response arrives with code 0 and carries params; a code-0 response is
	 * assumed to be an XmppResponse.
	 */
	@Override
	public long get4GSIMFlowBytesCurMonth(String deviceId) {
		IXmppRequest request = XmppManager.get4GFlowBytesCurMonth(deviceId);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		long flowBytes = -1;
		if (resp != null) {
			if (resp.getResponse() == 0) {
				XmppResponse response = (XmppResponse) resp;
				XmppResponse.MessageContent.ResponseParams params = response.getResponseParams();
				if (params != null) {
					flowBytes = params.getValue();
				}
			}
		}
		return flowBytes;
	}
	
	@Override
	public long get4GSignalStrength(String deviceId) {
		IXmppRequest request = XmppManager.get4GSignalStrength(deviceId);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		long signalStrength = -1;
		if (resp != null) {
			if (resp.getResponse() == 0) {
				XmppResponse response = (XmppResponse) resp;
				XmppResponse.MessageContent.ResponseParams params = response.getResponseParams();
				if (params != null) {
					signalStrength = params.getValue();
				}
			}
		}
		return signalStrength;
	}
	
	@Override
	public GetCameraWiFiListResult getCameraWiFiList(String deviceId) {
		IXmppRequest request = XmppManager.getCameraWiFiList(deviceId);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		// Building the result from the response, including a null one, is left to
		// GetCameraWiFiListResult.parse.
		return GetCameraWiFiListResult.parse(resp);
	}
	
	@Override
	public String getDeviceLiveCount(String srcId) {
		return null;
	}

	/**
	 * Returns null when there is no response, when the code equals the value checked below, or
	 * when the cast or read throws.
	 */
	@Override
	public String getDoorbellPowerStatus(String srcId) {
		String power = null;
		IXmppRequest request = XmppManager.getDoorbellPowerStatus(srcId);
		IXmppResponse resp = sendXmppRequest(srcId, request);
		if(resp != null && resp.getResponse() != -1879048194) {
			try {
				power = ((XmppSettingsResponse)resp).getMessage();
			} catch (Exception e) {
			}
		}
		return power;
	}
	
	/**
	 * Runs on the handler thread. The server is resolved first so StartP2P gets the current host
	 * and port. Product key info is applied whatever the result, but the wrapper is kept in the
	 * field only on success; after a failure the field stays null and doLogin returns -1.
	 */
	private void startP2p() {
		CLMessageManager.getInstance().addMessageListener(cameraMessageListener);

		int result;
		P2PWrapper p2pWrapper = P2PWrapper.getInstance(p2pCallback);

		// Must come before StartP2P, which takes serverHost and serverPort as arguments.
		resolveXmppServer();
		result = p2pWrapper.StartP2P(logonParam.iniFilePath,
				logonParam.certFilePath, logonParam.productKey, context, 1,
				false, serverHost, serverPort);
		setProductKeyInfo(p2pWrapper);

		if (result == 0) {
			this.p2pWrapper = p2pWrapper;
			this.p2pWrapper.SetLogMode(CLLog.isSDKLogEnabled(), false);
			
			this.p2pWrapper.HideOtherProductNode(true);
			
			CLLog.d(TAG, "LogOn version: " + getSDKVersion());
			CLLog.d(TAG, "Init P2P successfully");

		} else {
			p2pWrapper.StopP2P();
			CLLog.d(TAG, String.format("Start p2p failed, ret=[%s]", result));
		}
	}

	/**
	 * Retry uses its own code, separate from login, so a logout can remove pending retries with
	 * removeMessages without touching other messages.
	 */
	private static final int MSG_START_P2P = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_LOGOUT = 3;
	private static final int MSG_RETRY_LOGIN = 4;
	private static final int MSG_SET_XMPP_IP = 5;

	/**
	 * Before init or after uninit the handler is null and the message is dropped.
	 */
	private void postMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private void postMessageDelayed(int what, long delayMillis) {
		if (handler != null) {
			handler.sendEmptyMessageDelayed(what, delayMillis);
		}
	}

	/**
	 * Does nothing when there is no server-info provider, when it returns no privs info, or when
	 * the wrapper is null.
	 */
	private void setProductKeyInfo(P2PWrapper p2p) {
		LogonPrivsInfo privsInfo = logonParam.iGetLogonServerInfo != null ? logonParam.iGetLogonServerInfo
				.getLogonPrivsInfo() : null;
		if (privsInfo != null && p2p != null) {
			boolean result = p2p.SetProductKeyInfo(privsInfo.getOemName(),
					privsInfo.getSoftwareId(), privsInfo.isStatus(),
					privsInfo.getInterfaceLevel());
			CLLog.d(TAG, String.format("SetProductKeyInfo result = %s ", result));
		}
	}

	/**
	 * Returns -1 without a wrapper. Otherwise it pushes the current host and port to the wrapper
	 * again, then uses token login if a token is set and account login if not. The -20 default can
	 * only come back from a helper whose call threw.
	 */
	private int doLogin() {
		int result = -20;
		if (p2pWrapper == null) {
			CLLog.e(TAG, "wrapper is null");
			return -1;
		}
		p2pWrapper.SetXmppServerAddr(serverHost, serverPort);

		if (!TextUtils.isEmpty(logonParam.token)) {
			result = loginViaToken(logonParam.account, logonParam.unifiedId,
					logonParam.password, logonParam.token);
		} else {
			result = loginViaAccount(logonParam.account, logonParam.unifiedId,
					logonParam.password, logonParam.token);
		}
		return result;
	}

	/**
	 * Only unifiedId, token and selfSrcId reach the wrapper; account and password are not used
	 * here. An exception during AccessToken leaves the result at -20.
	 */
	private int loginViaToken(String account, String unifiedId,
			String password, String token) {
		int result = -20;
		try {
			CLLog.d(TAG, String
					.format("access token start:self=[%s], unified=[%s], token is empty:[%s]",
							selfSrcId, unifiedId, TextUtils.isEmpty(token)));
			result = p2pWrapper
					.AccessToken(2, unifiedId, token, selfSrcId);
			CLLog.d(TAG, "access token end");
		} catch (Exception e) {
			CLLog.info(TAG, e, "login via token occur unexpected error");
		} finally {
			CLLog.d(TAG, "login via token end, result: " + result);
		}
		return result;
	}

	/**
	 * Login via unified id or account
	 */
	private int loginViaAccount(String account, String unifiedId,
			String password, String token) {
		int result = -20;
		try {

			CLLog.d(
					TAG,
					String.format(
							"login start: self=[%s], account=[%s], unified=[%s], password is empty:[%s]",
							selfSrcId, account, unifiedId,
							TextUtils.isEmpty(password)));
			if (!TextUtils.isEmpty(unifiedId)) {
				result = p2pWrapper.Login(2, unifiedId, password,
						selfSrcId, selfSrcId, selfSrcId);
			} else {
				if (account.contains("@")) {
					result = p2pWrapper
							.Login(1, account, password, selfSrcId,
									selfSrcId, selfSrcId);
				} else {
					result = p2pWrapper
							.Login(0, account, password, selfSrcId,
									selfSrcId, selfSrcId);
				}
			}
			CLLog.d(TAG, "login end");
		} catch (Exception e) {
			CLLog.info(TAG, e, "login via accout occur unexpected error");
		} finally {
			CLLog.d(TAG, "login via account end, result: " + result);
		}
		return result;
	}

	/**
	 * Runs on the handler thread after the P2P error signal. If the provider gives no usable ip,
	 * the previous host is kept and sent to the wrapper again.
	 */
	private void refreshXmppServer() {
		resolveXmppServer();
		if (p2pWrapper != null) {
			p2pWrapper.SetXmppServerAddr(serverHost, serverPort);
		}
	}

	/**
	 * InetAddress.getByName turns a host name into its numeric address string, and a numeric ip
	 * comes back unchanged. If the lookup fails, the raw string is kept. A port of 0 or below
	 * leaves the earlier port in place.
	 */
	private void resolveXmppServer() {
		LogonIPAndPort serverInfo = logonParam.iGetLogonServerInfo != null ? logonParam.iGetLogonServerInfo
				.getLogonServerInfo() : null;
		if (serverInfo != null && !TextUtils.isEmpty(serverInfo.ip)) {
			try {
				serverHost = InetAddress.getByName(serverInfo.ip).getHostAddress();
			} catch (UnknownHostException e) {
				e.printStackTrace();
				serverHost = serverInfo.ip;
			}
		}
		if (serverInfo != null && serverInfo.port > 0) {
			serverPort = serverInfo.port;
		}
		CLLog.d(TAG, "Use XMPP ip :" + serverHost + ", port:" + serverPort);
	}

	/**
	 * -1 when P2P has not started.
	 */
	public int getP2pConnectType(String srcId) {
		if (p2pWrapper != null) {
			return p2pWrapper.GetP2pConnectType(srcId);
		}
		return -1;
	}

	public String getP2pId() {
		if (p2pWrapper != null) {
			return p2pWrapper.Getp2pId();
		}
		return null;
	}

	@Override
	public long getHandle() {
		// 0 when P2P has not started.
		return p2pWrapper != null ? p2pWrapper.getHandle() : 0;
	}

	public P2PWrapper getP2pWrapper() {
		return p2pWrapper;
	}

	/**
	 * Returns {pan, tilt} only when the response code is 0 and PTZ info is present, and null
	 * otherwise. The response itself is not checked for null before its code is read.
	 */
	@Override
	public int[] getPtzPosition(String deviceId) {
		int ptzPosition[] = new int[2];
		IXmppRequest request = XmppManager.getPtzPosition(deviceId);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		if (resp.getResponse() == 0) {
			XmppPtzResponse ptzResponse = (XmppPtzResponse) resp;
			if (ptzResponse != null && ptzResponse.getPtzInfo() != null) {
				ptzPosition[0] = ptzResponse.getPtzInfo().getPan();
				ptzPosition[1] = ptzResponse.getPtzInfo().getTilt();
			} else {
				return null;
			}
		} else {
			return null;
		}
		return ptzPosition;
	}
	
	@Override
	public String getSDKVersion() {
		String sdkVer = "";
		if (p2pWrapper != null) {
			sdkVer = p2pWrapper.GetSdkVersion();
		}
		return sdkVer;
	}

	public String getSelfSrcId() {
		return selfSrcId;
	}

	@Override
	public String getServerHost() {
		return serverHost;
	}
	
	@Override
	public int getServerPort() {
		return serverPort;
	}
	
	@Override
	public String getWifiStrength(String srcId) {
		return null;
	}

	/**
	 * Must run before connect and the other calls that use logonParam or the handler. Each call
	 * creates and starts a new HandlerThread and handler.
	 */
	public void init(Context context, LogonParam logonParam,
			P2PWrapperCallback p2pCallback) {
		this.context = context;
		this.logonParam = logonParam;
		this.selfSrcId = logonParam.androidSrcId;
		this.p2pCallback = p2pCallback;

		this.handlerThread = new HandlerThread(TAG);
		this.handlerThread.start();

		this.handler = new Handler(handlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_START_P2P:
					LogonSession.this.startP2p();
					break;
				case MSG_LOGIN:
				case MSG_RETRY_LOGIN:
					int result = LogonSession.this.doLogin();
					// These results are reported as login errors; other failures are retried after 3 seconds
					if (result == -20 || result == -1 || result == -5
							|| result == -8 || result == 61440) {
						CLMessageManager
								.getInstance()
								.notifyCameraMessage(
										OnCameraMessageListener.MessageType.P2PLoginError,
										result);

					} else if (result == 0 || result == -2) {
						connected = true;
					} else {
						postMessageDelayed(MSG_RETRY_LOGIN, 3000);
					}
					break;
				case MSG_LOGOUT:
					// Pending retries are removed first so a delayed retry cannot log back in
					// after the logout.
					removeMessages(MSG_RETRY_LOGIN);
					LogonSession.this.logoutP2p();
					break;
				case MSG_SET_XMPP_IP:
					LogonSession.this.refreshXmppServer();
					break;
				default:
					break;
				}
			}
		};

		// Queued before any login message can be posted, and the looper handles undelayed messages
		// in order, so startP2p runs before the first doLogin.
		postMessage(MSG_START_P2P);
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * True only for a valid full id that does not begin with the session's own unified id,
	 * compared without case. For example, unifiedId "a@b" becomes "a\40b", so "A\40B/…" is not a
	 * friend. An empty unifiedId always gives false.
	 */
	public boolean isFriendFullResouceId(String fullPeerId) {
		boolean isFriend = false;
		if (isValidFullResourceId(fullPeerId)) {
			String unifiedId = logonParam.unifiedId;
			if (!TextUtils.isEmpty(unifiedId)) {
				// '@' appears escaped as "\40" in full peer ids
				unifiedId = unifiedId.replaceAll("@", "\\\\40");
				isFriend = !fullPeerId.toLowerCase().startsWith(
						unifiedId.toLowerCase());
			}
		}
		return isFriend;
	}

	/**
	 * Valid when the id has at least 18 characters and its last 18 are either a camera source id
	 * according to SessionDef or equal to selfSrcId, ignoring case.
	 */
	public boolean isValidFullResourceId(String fullPeerId) {
		boolean isValid = false;
		if (!TextUtils.isEmpty(fullPeerId) && fullPeerId.length() >= 18) {
			String resouceId = fullPeerId.substring(fullPeerId.length() - 18);
			isValid = SessionDef.isCameraSrcId(resouceId)
					|| resouceId.equalsIgnoreCase(getSelfSrcId());
		}
		return isValid;
	}

	/**
	 * Runs on the handler thread for MSG_LOGOUT. An exception from Logout is logged and connected
	 * is still cleared.
	 */
	public void logoutP2p() {

		if (p2pWrapper == null) {
			CLLog.d(TAG, "logout wrapper is null");
			return;
		}

		CLLog.d(TAG, "logout processing");

		try {
			p2pWrapper.Logout(false);
		} catch (Exception e) {
			CLLog.info(TAG, e, "LogoutTask unknown error");
		}

		this.connected = false;
	}

	/**
	 * Returns the 18-character tail that isValidFullResourceId checked, or null when that check
	 * fails.
	 */
	public String parseResourceId(String fullPeerId) {
		String resouceId = null;
		if (isValidFullResourceId(fullPeerId)) {
			resouceId = fullPeerId.substring(fullPeerId.length() - 18);
		}
		return resouceId;
	}

	/**
	 * Both messages are queued in order, so the logout runs before the login, and the login reuses
	 * the credentials already stored.
	 */
	@Override
	public void reconnect() {
		this.disconnect();
		this.connect(logonParam.account, logonParam.password,
				logonParam.unifiedId, logonParam.token);
	}

	/**
	 * Goes straight to the wrapper on the caller's thread, not through the handler.
	 */
	public byte[] recvData(long handle, int timeout, int size) {
		byte[] data = null;

		data = p2pWrapper.RecvData(handle, timeout, size);

		return data;
	}

	public boolean recvDataWithBuf(long sesionHandle, byte[] buf, int timeout,
			int size) {
		return p2pWrapper.RecvDataWithBuf(sesionHandle, buf, timeout, size);
	}

	@Override
	public int sendData(byte[] data) {
		return 0;
	}

	@Override
	public boolean sendData(long handle, byte[] data, int size,
			boolean bInternalData) {
		return p2pWrapper.SendData(handle, data, size, bInternalData);
	}

	/**
	 * The request is serialised with toJsonString before it is sent.
	 */
	@Override
	public int sendMessage(String deviceId, IXmppRequest cmdMessage) {
		return this.sendMessage(deviceId, cmdMessage.toJsonString());
	}

	/**
	 * Returns -1 when there is no wrapper, when srcId is empty, or when CLMessageManager knows no
	 * full peer id for it. Otherwise it returns the wrapper's result, sending with the timeout
	 * argument set to 30000.
	 */
	public int sendMessage(String srcId, String request) {
		if (p2pWrapper == null) {
			CLLog.d(TAG, "Send xmpp message wrapper is null");
			return -1;
		}

		int result = -1;
		String fullPeerId;

		if (TextUtils.isEmpty(srcId)) {
			CLLog.d(TAG, "srcId is " + srcId);
			return result;
		}

		fullPeerId = CLMessageManager.getInstance().getFullPeerId(srcId);
		CLLog.d(
				TAG,
				String.format(
						"Send xmpp message via Logon start: srcId=[%s], fullPeerId=[%s], isP2POnline=[%s]",
						srcId, fullPeerId, CLMessageManager.getInstance()
								.isCameraOnline(srcId)));

		if (TextUtils.isEmpty(fullPeerId)) {
			return result;
		}

		result = p2pWrapper.SendMessage(fullPeerId, request, 30000, true,
				false);
		CLLog.d(TAG, String.format(
				"Send xmpp message via Logon end: srcId=[%s], fullPeerId=[%s], result=[%s]",
				srcId,
				fullPeerId,
				result));
		return result;
	}
	
	@Override
	public int setCameraWiFiInfo(String deviceId, CLXDeviceWifiInfo wifiInfo) {
		IXmppRequest request = XmppManager.setCameraWiFiInfo(deviceId, wifiInfo);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		return resp.getResponse();
	}
	
	@Override
	public int setDeviceAlarm(String srcId, int alarmLevel) {
		return 0;
	}

	@Override
	public void setDeviceCall(String srcId, boolean bCallDevice) {

	}

	@Override
	public int setDevicePTZAutoCruise(String srcId, boolean bEnabled) {
		return 0;
	}

	@Override
	public int setDevicePTZAutoCruisePos(String srcId,
			List<PtzPositionInfo> posList) {
		return 0;
	}

	/**
	 * deviceId is used only to route the send; the request is built from the message alone and the
	 * raw response is returned.
	 */
	@Override
	public IXmppResponse setDeviceSelfDef(String deviceId, Object message) {
		IXmppRequest request = XmppManager.setDeviceSelfDef(message);
		return sendXmppRequest(deviceId, request);
	}

	/**
	 * Any level above 0 turns wrapper logging on, and 0 or below turns it off.
	 */
	@Override
	public void setLogLevel(int level) {
		if (p2pWrapper != null) {
			p2pWrapper.SetLogMode(level > 0, false);
		}
	}

	@Override
	public void setNetworkStatus(boolean useCellular) {
		if (p2pWrapper != null) {
			CLLog.i(TAG, "P2pManager setNetworkStatus: " + useCellular);
			p2pWrapper.SetNetworkStatus(useCellular);
		} else {
			CLLog.i(TAG, "P2pManager setNetworkStatus: wrapper is null");
		}
	}
	
	@Override
	public int setPtzPosition(String deviceId, CLXPTZType ptzType,
			int ptzAction, int[] args) {
		IXmppRequest request = XmppManager.setPtzPosition(deviceId, ptzType,
				ptzAction, args);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		return resp.getResponse();
	}
	
	@Override
	public int startCameraUpdate(String deviceId, String containerUrl, int type,
			String version, String filePublicInfo,
			int checkFile, int timeout) {
		XmppUpdateRequest request = new XmppUpdateRequest(containerUrl, type, version, filePublicInfo,
				checkFile);
		// The timeout is stored on the request object itself rather than passed to the send call.
		request.setTimeout(timeout);
		IXmppResponse resp = sendXmppRequest(deviceId, request);
		return resp.getResponse();
	}

	@Override
	public void uninit() {

		// Queued messages are removed before the thread quits so nothing more runs on it. The
		// singleton is reset at the end, so later getInstance calls need a new init.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
		}
		if (p2pWrapper != null) {
			p2pWrapper.StopP2P();
			p2pWrapper = null;
		}
		if (instance != null) {
			instance = null;
		}
		connected = false;
	}
	
	@Override
	public void updateRelayIPAndPort(String srcId, int updateType) {

	}
	
	@Override
	public int wakeupDevice(String srcId, String responseUrl) {
		return 0;
	}

	static {
		// Loaded once, when the class is initialised, so the native libraries are present before
		// this class makes any P2PWrapper call.
		CLXSoLoader.loadLibrary("stlport_shared");
		CLXSoLoader.loadLibrary("crypto.so");
		CLXSoLoader.loadLibrary("ssl.so");
		CLXSoLoader.loadLibrary("expat");
		CLXSoLoader.loadLibrary("p2p");
		CLXSoLoader.loadLibrary("P2PWrapper");
	}
}
