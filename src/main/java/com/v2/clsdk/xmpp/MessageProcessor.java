/*
 * Routes incoming JSON event messages to CLMessageManager listeners. processRelayMessage unwraps a
 * relay envelope, picks a source device id and hands the inner text to processCommonMessage.
 * processCommonMessage first forwards the raw text, then parses it and selects one notify helper
 * by the "action" field, falling back to "server" and then to "msgCategory". Each helper reads the
 * fields it needs with opt getters, logs with the caller's processType tag and calls the shared
 * CLMessageManager singleton. Messages in the "camera" category are instead decoded by
 * XmppMessageTask, and parse or dispatch errors are logged rather than thrown.
 */
package com.v2.clsdk.xmpp;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.MessageDoorbellActive;
import com.v2.clsdk.model.MessageOnline;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraNotificationInfo;
import com.v3.clsdk.protocol.OnCameraMessageListener.MessageType;

import org.json.JSONObject;

public class MessageProcessor {

	private static final String TAG = "MessageProcessor";

	/**
	 * Entry point for one message. srcId is used only for the raw-message callback and for the
	 * camera-category fallback, and processType appears only in log lines.
	 */
	public static void processCommonMessage(String msg, String srcId, String processType) {

		// Notify for event xmpp message
		notifyOriginMessage(srcId, msg, processType);

		try {
			JSONObject jsonObj = new JSONObject(msg);
			// optString yields an empty string for a missing key, so a message with no action
			// falls through every branch to the category check.
			String action = jsonObj.optString("action");
			String server = jsonObj.optString("server");

			// Branches are tried in order and matched case-insensitively, and the first hit wins.
			// A message with both a known action and server "iot" goes to that action's handler.
			if ("online".equalsIgnoreCase(action)) {
				notifyCameraOnline(jsonObj, processType);

			} else if ("offline".equalsIgnoreCase(action)) {
				notifyCameraOffline(jsonObj, processType);

			} else if ("doorbell_active".equalsIgnoreCase(action)) {
				notifyDoorbellCallback(jsonObj, MessageType.DoorbellActive, processType);

			} else if ("doorbell_pir".equalsIgnoreCase(action)) {
				notifyDoorbellCallback(jsonObj, MessageType.DoorbellPIR, processType);

			} else if ("app_wakeup".equalsIgnoreCase(action)) {
				notifyDoorbellCallback(jsonObj, MessageType.DoorbellWakeup, processType);

			} else if ("sleepOn".equalsIgnoreCase(action)) {
				notifyDoorbellCallback(jsonObj, MessageType.DoorbellSleepOn, processType);

			} else if ("sleepOff".equalsIgnoreCase(action)) {
				notifyDoorbellCallback(jsonObj, MessageType.DoorbellSleepOff, processType);

			} else if ("insert".equalsIgnoreCase(action)) {
				notifyCameraInserted(jsonObj, processType);

			} else if ("insert_error".equalsIgnoreCase(action)) {
				notifyInsertError(jsonObj, processType);

			} else if ("delete".equalsIgnoreCase(action)) {
				notifyCameraDeleted(jsonObj, processType);

			} else if ("changePassword".equalsIgnoreCase(action) || isSmbChangePwd(jsonObj)) {
				notifyPasswordChanged(jsonObj, processType);

			} else if ("expired".equalsIgnoreCase(action)) {
				notifyServiceExpired(jsonObj, processType);

			} else if ("upgrade".equalsIgnoreCase(action)) {
				notifyServiceUpgraded(jsonObj, processType);

			} else if ("closeAccount".equalsIgnoreCase(action)) {
				notifyAccountRemoved(jsonObj, processType);

			} else if ("upnsNoti".equalsIgnoreCase(action)) {
				notifyCameraNotification(jsonObj, processType);

			} else if ("ring".equalsIgnoreCase(action)) {
				// These last three cases pass the unparsed text on instead of extracting fields.
				dispatchCameraMessage(MessageType.RingCall, msg, processType);

			} else if ("abnormalLogin".equalsIgnoreCase(action)) {
				dispatchCameraMessage(MessageType.AbnormalLogin, msg, processType);

			} else if ("iot".equalsIgnoreCase(server)) {
				dispatchCameraMessage(MessageType.IotDeviceOperation, msg, processType);

			} else {
				// This is the fallback for messages without a recognised action. The "camera"
				// category is decoded by XmppMessageTask, which posts a typed result to the main
				// thread; any other category is only logged.
				String msgCategory = jsonObj.optString(XmppMessageManager.MessageCategory);
				if (XmppMessageManager.DefaultCategory.equalsIgnoreCase(msgCategory)) {
					new XmppMessageTask(srcId, msg).start();
				} else {
					CLLog.w(TAG, String.format("%s unsupported action: %s", processType, action));
				}
			}
		} catch (Exception e) {
			CLLog.info(TAG, e, "processCommonMessage occur unexpected exception");
		}
	}

	/**
	 * Returns true once an inner message was found and handed on, even if processing it failed,
	 * because processCommonMessage catches its own errors. Returns false when "relayxmppmsg" is
	 * absent or empty, or when either JSON layer fails to parse.
	 */
	public static boolean processRelayMessage(String msg, String processType) {
		try {
			JSONObject jsonObj = new JSONObject(msg);
			// The relayed message is carried as a JSON string inside the outer object and is
			// parsed a second time below.
			String relayXmpp = jsonObj.optString("relayxmppmsg");

			if (!TextUtils.isEmpty(relayXmpp)) {
				JSONObject relayJsonObj = new JSONObject(relayXmpp);
				String deviceId = relayJsonObj.optString("deviceid");
				// The source id lookup falls back in three steps: inner "deviceid", then outer
				// "eventfrom", each accepted only with the "xxxxS_" prefix, then outer "deviceid"
				// with no prefix check. For example, an inner id of "abc" with an outer eventfrom
				// of "xxxxS_1" yields "xxxxS_1".
				if (TextUtils.isEmpty(deviceId) || !deviceId.startsWith("xxxxS_")) {
					deviceId = jsonObj.optString("eventfrom");
					if (TextUtils.isEmpty(deviceId) || !deviceId.startsWith("xxxxS_")) {
						deviceId = jsonObj.optString("deviceid");
					}
				}
				processCommonMessage(relayXmpp, deviceId, processType);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 是否触发了smbChangePwd消息
	 * 
	 * @param jsonObj
	 *            解析的json对象
	 * @return 是否触发了smbChangePwd消息
	 */
	private static boolean isSmbChangePwd(JSONObject jsonObj) {
		if (jsonObj == null) {
			return false;
		}
		// Only messageType decides the result; username is read just for the log line.
		String msgType = jsonObj.optString("messageType");
		String username = jsonObj.optString("username");
		CLLog.d(TAG, "changed user account is " + username);
		if ("smbChangePwd".equalsIgnoreCase(msgType)) {
			return true;
		}
		return false;
	}

	/**
	 * 通知连接状态变化
	 * 
	 * @param msg
	 *            连接状况json
	 * @param processType
	 *            处理类型
	 */
	public static void notifyConnectionState(String msg, String processType) {
		CLLog.d(TAG, String.format("%s invoke callback for connection state msg=[%s]", processType, msg));
		// This is called from outside this class, and unlike the other helpers it passes the raw
		// text rather than a parsed model.
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.ConnectionState, msg);
	}

	private static void notifyOriginMessage(String srcId, String message, String processType) {
		CLLog.d(TAG, String.format("%s invoke callback for event msg=[%s]", processType, message));
		CLMessageManager.getInstance().notifyCameraOriginMessage(message, srcId);
	}

	private static void notifyCameraOffline(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		CLLog.d(TAG, String.format("%s invoke callback for CameraOffline did: %s", processType, did));
		// Offline passes no MessageOnline payload and false. The device id is given twice, and the
		// manager's own online-camera map and listener are passed back into it.
		CLMessageManager.getInstance().notifyCameraOnlineStatus(did, did, null, false,
				CLMessageManager.getInstance().getOnlineCameraMap(), CLMessageManager.getInstance().getMessageListener());
	}

	private static void notifyCameraOnline(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		String ip = jsonObj.optString("ip");
		// optInt gives 0 when "port" is missing or not numeric, so the MessageOnline then carries
		// port 0.
		int port = jsonObj.optInt("port");
		String timestamp = jsonObj.optString("timestamp");
		String channelNo = jsonObj.optString("channelNo");
		CLLog.d(TAG, String.format("%s invoke callback for CameraOnline did: %s , channelNo: %s", processType, did,
				channelNo));

		MessageOnline msgOnline = new MessageOnline(did, ip, port, timestamp, channelNo);
		CLMessageManager.getInstance().notifyCameraOnlineStatus(did, did, msgOnline, true,
				CLMessageManager.getInstance().getOnlineCameraMap(), CLMessageManager.getInstance().getMessageListener());
	}

	/**
	 * Five doorbell-style actions share this helper; only the MessageType differs. The payload is
	 * built from deviceid, ip, port and timestamp.
	 */
	private static void notifyDoorbellCallback(JSONObject jsonObj, MessageType messageType, String processType) {
		String did = jsonObj.optString("deviceid");
		String ip = jsonObj.optString("ip");
		int port = jsonObj.optInt("port");
		String timestamp = jsonObj.optString("timestamp");
		CLLog.d(TAG, String.format("%s invoke callback for Doorbell %s did: %s", processType, messageType, did));

		MessageDoorbellActive msgDoorbell = new MessageDoorbellActive(did, ip, port, timestamp);
		CLMessageManager.getInstance().notifyCameraMessage(messageType, msgDoorbell);
	}

	private static void notifyCameraInserted(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		CLLog.d(TAG, String.format("%s invoke callback for insert did: %s", processType, did));
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.AddNewCamera, did);
	}

	private static void notifyInsertError(JSONObject jsonObj, String processType) {
		String errcode = jsonObj.optString("errorcode");
		CLLog.d(TAG, String.format("%s invoke callback for add new camera error: %s", processType, errcode));
		// The listener receives the whole parsed JSON object, not just the error code, which is
		// only logged.
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.AddNewCameraError, jsonObj);
	}

	private static void notifyCameraDeleted(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		CLLog.d(TAG, String.format("%s invoke callback for delete deviceId: %s", processType, did));
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.DeleteCamera, did);
	}

	private static void notifyPasswordChanged(JSONObject jsonObj, String processType) {
		CLLog.d(TAG, String.format("%s invoke callback for change password", processType));
		String username = jsonObj.optString("username");
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.ChangePassword, username);
	}

	private static void notifyServiceExpired(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		CLLog.d(TAG, String.format("%s invoke callback for dvr expired: %s", processType, did));
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.ServiceExpired, did);
	}

	private static void notifyServiceUpgraded(JSONObject jsonObj, String processType) {
		String did = jsonObj.optString("deviceid");
		// serviceid is only logged; listeners receive just the device id.
		String version = jsonObj.optString("serviceid");
		CLLog.d(TAG, String.format("%s invoke callback for dvr upgrade: did=%s, serviceId = %s", processType, did,
				version));
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.ServiceUpgraded, did);
	}

	private static void notifyAccountRemoved(JSONObject jsonObj, String processType) {
		// Unlike the other helpers, this reads the "unifiedId" key and passes that value to
		// listeners.
		String userId = jsonObj.optString("unifiedId");
		CLLog.d(TAG, String.format("%s  invoke callback for account remove: %s", processType, userId));
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.RemoveAccount, userId);
	}

	private static void notifyCameraNotification(JSONObject jsonObj, String processType) {
		String message = jsonObj.optString("context");
		// This reads the capitalised "DeviceID" key, unlike "deviceid" elsewhere. msgDateTime
		// defaults to 0 when absent.
		String srcId = jsonObj.optString("DeviceID");
		String justTitle = jsonObj.optString("title");
		long msgtime = jsonObj.optLong("msgDateTime");

		CLLog.d(TAG, String.format("%s received notification: srcId=[%s], title=[%s], message=[%s], time=[%s]",
				processType, srcId, justTitle, message, msgtime));

		CameraNotificationInfo notificationInfo = new CameraNotificationInfo(srcId, justTitle, message, msgtime);
		CLMessageManager.getInstance().notifyCameraMessage(MessageType.CameraNotification, notificationInfo);
	}

	private static void dispatchCameraMessage(MessageType what, String msg, String processType) {
		CLLog.d(TAG, String.format("%s invoke callback for event type=[%s],msg=[%s]", processType, what, msg));
		CLMessageManager.getInstance().notifyCameraMessage(what, msg);
	}
}
