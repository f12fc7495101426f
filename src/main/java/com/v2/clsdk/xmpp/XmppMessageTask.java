/*
 * Decodes one camera-category XMPP message into a typed model and delivers it to CLMessageManager
 * on the Android main thread. start parses msgContent and chooses XmppUpdateResponse,
 * XmppSettingsRequest, XmppPtzResponse or XmppSettingsResponse from its numeric request fields. It
 * then posts a Runnable to the shared main-looper Handler. dispatchResponse runs on that thread,
 * may convert the model further, and picks the MessageType passed to the listener.
 */
package com.v2.clsdk.xmpp;

import android.os.Handler;
import android.os.Looper;

import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.BatteryStatus;
import com.v2.clsdk.model.CustomizedMessageInfo;
import com.v2.clsdk.model.MechanicalShutterInfo;
import com.v3.clsdk.CLMessageManager;
import com.v3.clsdk.model.CameraMessageInfo;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.XmppPtzResponse;
import com.v3.clsdk.model.XmppSettingsRequest;
import com.v3.clsdk.model.XmppSettingsResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.OnCameraMessageListener.MessageType;

import org.json.JSONObject;

public class XmppMessageTask {

	private static final String TAG = "PROCESSXMPPMESSAGETASK";

	/**
	 * One Handler on the main looper is shared by all instances, so dispatches run on the UI
	 * thread in posting order.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private String message;
	private String srcId;

	public XmppMessageTask(String srcId, String message) {
		this.srcId = srcId;
		this.message = message;
	}

	/**
	 * Objects matching none of the branches below are sent unchanged as MessageType.Setting.
	 */
	private void dispatchResponse(Object response) {
		// Dispatch response here
		MessageType msgType;
		// A settings response with responseRequest 8193 and sequence 0 is reported as a Customized
		// message carrying its source id and message.
		if (XmppSettingsResponse.class.isInstance(response)
				&& ((XmppSettingsResponse) response).getResponseRequest() == 8193
				&& ((XmppSettingsResponse) response).getSequence() == 0) {
			XmppSettingsResponse settingResponse = (XmppSettingsResponse) response;
			response = new CustomizedMessageInfo(settingResponse.getSrcId(), settingResponse.getMessage());
			msgType = MessageType.Customized;
		} else if (XmppSettingsRequest.class.isInstance(response)) {
			XmppSettingsRequest settingRequest = (XmppSettingsRequest) response;
			if (settingRequest.getRequest() == 0x715) {
				msgType = MessageType.CameraMessage;
				String srcId = settingRequest.getSrcId();
				response = new CameraMessageInfo(srcId, 0x715, settingRequest.getParamValue());

			} else if ((settingRequest.getRequest() == 0x701) && (settingRequest.getSubrequest() == 0x45)) {
				// The parameter is read through its string form, so the Integer 1 or the string
				// "1" gives true, and any other number gives false.
				int status = Integer.parseInt(String.valueOf(settingRequest.getParamValue()));
				response = new MechanicalShutterInfo(settingRequest.getSrcId(), status == 1 ? true : false);
				msgType = MessageType.MechanicalShutter;

			} else if ((settingRequest.getRequest() == 0x1003) && (settingRequest.getSubrequest() == 0x6A)) {
				Object paramObj = settingRequest.getParamValue();
				String batteryValue = String.valueOf(paramObj);
				response = new BatteryStatus(settingRequest.getSrcId(), batteryValue);
				msgType = MessageType.BatteryStatusNotify;

			} else {
				msgType = MessageType.CameraMessage;
			}
		} else if (XmppUpdateResponse.class.isInstance(response)) {
			XmppUpdateResponse updateResponse = (XmppUpdateResponse) response;
			// A response code of 0 is turned into download progress from the size fields. Any
			// other code is passed on unchanged as UpdatingCamera.
			if (updateResponse.getResponse() == 0) {
				response = DownloadProgressInfo.parse(updateResponse.getSrcId(), updateResponse.getDownloadSize(),
						updateResponse.getDownloadTotalSize());
				msgType = MessageType.DownloadProgress;
			} else {
				msgType = MessageType.UpdatingCamera;
			}

		} else {
			msgType = MessageType.Setting;
		}

		CLMessageManager.getInstance().notifyCameraMessage(msgType, response);
	}

	public void start() {
		try {
			Object response;
			JSONObject msgJson = new JSONObject(this.message);
			// If msgContent is missing, optJSONObject returns null and these calls throw. The
			// catch below then logs the error and nothing is posted.
			int responseRequest = msgJson.optJSONObject(XmppMessageManager.MessageContent).optInt(
					XmppMessageManager.ResponseRequest);

			int request = msgJson.optJSONObject(XmppMessageManager.MessageContent).optInt(
					XmppMessageManager.MessageRequst);

			int subRequest = msgJson.optJSONObject(XmppMessageManager.MessageContent).optInt(
					XmppMessageManager.MessageSubrequest);

			CLLog.d(TAG, "responseReuest: " + responseRequest);
			// responseRequest is tested first, so a message carrying 0x1001 there becomes an
			// update response whatever its request value.
			if (responseRequest == 0x1001) {
				// The device id is the last 18 characters of srcId. A shorter srcId throws, and
				// the catch below handles it.
				String deviceID = this.srcId.substring(this.srcId.length() - 18);
				response = new XmppUpdateResponse(deviceID, this.message);
			} else if ((request == 0x1002) || (request == 0x718) || (request == 0x71C) || (request == 0x715)
					|| (request == 0x726) || (request == 0xF0000001) || (request == 0x701 && subRequest == 0x45)
					|| (request == 0x723) || (request == 0x1004) || (request == 0x1003)) {
				String deviceID = this.srcId.substring(this.srcId.length() - 18);
				response = new XmppSettingsRequest(deviceID, this.message);
			} else {
				JSONObject jsonObj = new JSONObject(this.message);
				int responseSubRequest = jsonObj.optJSONObject(XmppMessageManager.MessageContent).optInt(
						XmppMessageManager.ResponseSubrequest);

				String deviceID = this.srcId.substring(this.srcId.length() - 18);
				// Any other message becomes a settings response, unless its responseSubRequest is
				// 0x51, which selects the PTZ model.
				if (responseSubRequest == 0x51) {
					response = new XmppPtzResponse(deviceID, this.message);
				} else {
					response = new XmppSettingsResponse(deviceID, this.message);
				}
			}

			Runnable task = new Runnable() {

				@Override
				public void run() {
					dispatchResponse(response);
				}
			};

			// Posting moves dispatch to the main thread; start returns without waiting for it.
			mainHandler.post(task);

		} catch (Exception e2) {
			CLLog.info(TAG, e2, "start() e2");
		}
	}
}
