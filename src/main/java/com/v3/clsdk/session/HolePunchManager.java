/*
 * Runs pre-connection hole punching on a dedicated HandlerThread and records how fast each
 * device's new P2P channel answered. Requests come in through preHolePunch, either for an online
 * device by serial, which sends a hole-punch message over a logon session, or for an existing
 * stream session, which asks it to pre-set up its P2P channel. RTT reports from the signalling
 * channel fill a per-device table that meetRTT reads. The worker only exists between init and
 * uninit; outside that window requests are dropped.
 */
package com.v3.clsdk.session;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.UtilException;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.p2p.MessageDef;
import com.v3.clsdk.protocol.CLStreamSession;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HolePunchManager {
	private static final String TAG = "HolePunchManager";
	private static final int MSG_HOLE_PUNCH = 1;
	private static final int MSG_PRE_PUNCH_SESSION = 2;

	/** 1分钟 */
	private static final int RTT_VALID_WINDOW_MS = 1 * 60 * 1000;
	/** ping值小于0.1秒的设备 */
	private static final int MAX_ACCEPTABLE_RTT = 100;
	/**
	 * Handled punch requests of both kinds together are capped at this count per handler; later
	 * ones are dropped until init builds a new handler.
	 */
	private static final int MAX_PUNCH_ATTEMPTS = 2;

	private static volatile HolePunchManager instance = null;

	/**
	 * Static, so they are shared across instances; init replaces them and uninit nulls them.
	 */
	private static HandlerThread holePunchThread;
	private static Handler holePunchHandler;

	/**
	 * Concurrent map because RTT reports and meetRTT may run on different threads; each device
	 * keeps only its latest report.
	 */
	private Map<String, RttEntry> rttEntries = new ConcurrentHashMap<String, RttEntry>();

	public static HolePunchManager getInstance() {
		if (instance == null) {
			synchronized (HolePunchManager.class) {
				if (instance == null) {
					instance = new HolePunchManager();
				}
			}
		}

		return instance;
	}

	/** 启动打洞线程 **/
	public void init() {
		// Each call starts a new thread and handler; the previous ones are not stopped here.
		holePunchThread = new HandlerThread("HolePunch");
		holePunchThread.start();

		holePunchHandler = new Handler(holePunchThread.getLooper()) {
			// Lives in the handler, so it resets to 0 only when init creates a new handler.
			private int handledCount = 0;

			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case MSG_HOLE_PUNCH:
					// Messages without a device id are ignored and do not use up an attempt.
					if (handledCount < MAX_PUNCH_ATTEMPTS && msg.obj != null) {
						String deviceIdUrl = String.valueOf(msg.obj);
						doOldP2PHolePunch(deviceIdUrl);
						handledCount++;
					}
					break;

				case MSG_PRE_PUNCH_SESSION:
					if (handledCount < MAX_PUNCH_ATTEMPTS && msg.obj != null) {
						CLStreamSession session = (CLStreamSession) msg.obj;
						Bundle bundle = msg.getData();
						String reqId = null;
						if (bundle != null) {
							reqId = bundle.getString("reqid");
						}
						// reqId is null if the message carries no bundle.
						session.preSetupP2PChannel(reqId);
						handledCount++;
					}
					break;
				}
			}
		};

	}

	/**
	 * Clears queued messages before quitting the thread and forgets all RTT data; the next
	 * getInstance builds a new manager.
	 */
	public void uninit() {
		if (holePunchHandler != null) {
			holePunchHandler.removeCallbacksAndMessages(null);
			holePunchHandler = null;
		}

		if (holePunchThread != null) {
			holePunchThread.quit();
			holePunchThread = null;
		}

		rttEntries.clear();

		instance = null;
	}

	/**
	 * 指定的类型的摄像机是否能进行预打洞（小于100ms）
	 */
	public boolean meetRTT(String deviceid) {
		// True only for a device whose last reported RTT is under 100 ms and was recorded within
		// the last 60000 ms. For example rtt 80 reported 30 s ago passes, while rtt 80 reported 90
		// s ago or rtt 120 fails.
		if (!TextUtils.isEmpty(deviceid)) {
			RttEntry entry = rttEntries.get(deviceid);
			if (entry != null) {
				if (entry.getRtt() < MAX_ACCEPTABLE_RTT
						&& (System.currentTimeMillis() - entry.getTimestamp() < RTT_VALID_WINDOW_MS)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 是否适合预打洞 strSn = device
	 */
	public void preHolePunch(String strSn) {
		// Offline cameras are skipped; the online check runs again on the worker before punching.
		boolean isCameraOnline = CLMessageManager.getInstance()
				.isCameraOnline(strSn);
		if (isCameraOnline) {
			sendHolePunchMessage(strSn);
		}
	}

	public void preHolePunch(CLStreamSession clStreamSession, String reqId) {
		sendPreHolePunchMessage(clStreamSession, reqId);
	}

	/**
	 * 处理通道RTT数据，信令通道数据处理
	 * 
	 */
	public void handleNewP2PChannelRTTMsg(int msgType, String jsonData) {
		// Only message type 0 carries RTT data; other types and empty payloads are ignored, and
		// bad JSON is printed.
		if (msgType == 0 && !TextUtils.isEmpty(jsonData)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonData);
				String deviceId = jsonObj.optString("deviceid");
				String channelId = jsonObj.optString("channelId");
				// A missing rtt field reads as 0, which is under the 100 ms limit.
				int rtt = jsonObj.optInt("rtt");
				if (!TextUtils.isEmpty(deviceId)) {
					rttEntries.put(deviceId, new RttEntry(deviceId, channelId,
							rtt, System.currentTimeMillis()));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void handleNewP2PChannelStatusMsg(int msgType, String jsonData) {

	}

	private void sendHolePunchMessage(String deviceIdUrl) {
		// Silently dropped when no handler exists, before init or after uninit.
		if (holePunchHandler != null) {
			Message msg = holePunchHandler.obtainMessage(MSG_HOLE_PUNCH,
					deviceIdUrl);
			holePunchHandler.sendMessage(msg);
		}
	}

	private void sendPreHolePunchMessage(CLStreamSession clStreamSession,
			String data) {
		if (holePunchHandler != null) {
			Message msg = holePunchHandler.obtainMessage(
					MSG_PRE_PUNCH_SESSION, clStreamSession);
			// The request id travels in the bundle under "reqid", the name the worker reads back.
			Bundle bundle = new Bundle();
			bundle.putString("reqid", data);
			msg.setData(bundle);
			holePunchHandler.sendMessage(msg);
		}
	}

	private boolean doOldP2PHolePunch(String strSn) {
		boolean isCameraOnline = CLMessageManager.getInstance().isCameraOnline(
				strSn);
		CLLog.i(TAG, String.format(
				"HolePunch start oldP2P, %s is Logon online: %s", strSn,
				isCameraOnline));
		// A session value of 0 is treated as no session and nothing is sent.
		long session = LogonSession.getInstance().createSession(strSn);
		CLLog.i(TAG, "Session = " + session);
		boolean ret = false;
		try {
			byte[] sendMessage = new MessageDef.HolePunchMessage().getBytes();
			// Sends the hole-punch bytes on the logon command session; encoding failures are
			// printed and give false.
			if (session != 0) {
				ret = CLSessionRouter
						.getInstance()
						.getLogonSession()
						.sendData(session, sendMessage, 1, true);

				CLLog.i(TAG, "Send message ret: " + ret);
			}
		} catch (UtilException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Holds one RTT report; meetRTT reads only rtt and timestamp.
	 */
	private class RttEntry {
		private String deviceId;
		private String channelId;
		private int rtt;
		private long timestamp; // 系统时间戳

		public RttEntry(String deviceId, String channelId, int rtt,
				long timestamp) {
			super();
			this.deviceId = deviceId;
			this.channelId = channelId;
			this.rtt = rtt;
			this.timestamp = timestamp;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setRtt(int rtt) {
			this.rtt = rtt;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getChannelId() {
			return channelId;
		}

		public void setChannelId(String channelId) {
			this.channelId = channelId;
		}

		public int getRtt() {
			return rtt;
		}

		public long getTimestamp() {
			return timestamp;
		}
	}
}
