/*
 * Sends one request to a device and blocks the caller until a matching reply arrives or the
 * request's timeout runs out. start registers a listener with CLMessageManager, sends through the
 * supplied callback, then waits on the request object's monitor; handleMessage, run on the main
 * thread by the manager, stores the reply and wakes the waiter. start returns a response in every
 * path. It must not run on the main thread, since the reply is delivered there and could not
 * arrive until the wait ended.
 */
package com.v3.clsdk;

import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.model.DownloadProgressInfo;
import com.v3.clsdk.model.IXmppResponse;
import com.v3.clsdk.model.XmppResponse;
import com.v3.clsdk.model.XmppUpdateResponse;
import com.v3.clsdk.protocol.CLCmdSession;
import com.v3.clsdk.protocol.CLStreamSession;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.protocol.OnCameraMessageListener;

public class SendCmdMessageTask {
	private static final String TAG = "SendCmdMessageTask";
	
	private String deviceId;
	private ISendCmdCallback sendCallback;
	private IXmppRequest request;
	private IXmppResponse response;
	private CLCmdSession session;
	private CLStreamSession streamSession;

	public interface ISendCmdCallback {
		int sendMsg(String deviceId, IXmppRequest request);
	}

	public SendCmdMessageTask(String deviceId, ISendCmdCallback sendCallback, IXmppRequest request) {
		this.deviceId = deviceId;
		this.sendCallback = sendCallback;
		this.request = request;
	}

	/**
	 * Only onCameraMessage matters here; online and offline events are ignored.
	 */
	final OnCameraMessageListener messageListener = new OnCameraMessageListener(){

		@Override
		public void onCameraMessage(MessageType messageType, Object message) {
			handleMessage(messageType, message);
		}

		@Override
		public void onCameraOffline(String srcId, String peerId) {
			
		}

		@Override
		public void onCameraOnline(String srcId, String peerId,
				Object ipAddress) {
			
		}
	};
	
	private void handleMessage(OnCameraMessageListener.MessageType messageType, Object message) {
		// A Setting reply counts only when its session and request match the sent request,
		// compared with ==.
		if (messageType == OnCameraMessageListener.MessageType.Setting && message != null && message instanceof IXmppResponse) {
			IXmppResponse xmppResponse = (IXmppResponse) message;
			if (this.request.getSession() == xmppResponse.getSession() && 
					this.request.getRequest() == xmppResponse.getResponseRequest()) {
				// Locks the same object start waits on, so setting the response and waking the
				// waiter happen together.
				synchronized(this.request) {
					this.response = xmppResponse;
					this.request.notifyAll();
				}
			}
		} else if(messageType == OnCameraMessageListener.MessageType.UpdatingCamera && XmppUpdateResponse.class.isInstance(message)){
			synchronized(this.request) {
				this.response = (XmppUpdateResponse)message;
				this.request.notifyAll();
			}
		} else if(messageType == OnCameraMessageListener.MessageType.DownloadProgress && DownloadProgressInfo.class.isInstance(message)) {
			DownloadProgressInfo downloadProgressInfo = (DownloadProgressInfo) message;
			// Download progress from the same device, compared ignoring case, ends the wait as a
			// success with code 0 and the request's JSON.
			if (this.deviceId.equalsIgnoreCase(downloadProgressInfo.getSrcId())) {
				synchronized(this.request) {
				this.response = new XmppResponse(0, request.toJsonString());
				this.request.notifyAll();
				}
			}
		}
	}
	
	public IXmppResponse start() {
		if (TextUtils.isEmpty(deviceId) || request == null) {
			// Returns code 4097 without registering a listener or sending.
			return new XmppResponse(4097, "device id or request is null");
		}	
		
		int iResult = -1;
		String jsonString = request.toJsonString();
		// Registered before sending, so a reply that comes back at once is not missed.
		CLMessageManager.getInstance().addMessageListener(messageListener);
		
		// With no sendCallback, iResult stays -1 and becomes the response code.
		if(sendCallback != null){
			iResult = sendCallback.sendMsg(deviceId, request);
		}
		
		if (iResult == 0) {
			long timeout = request.getTimeout();
			// A timeout of zero or less means no reply is awaited; the send alone counts as
			// success with code 0.
			if (timeout <= 0) {
				this.response = new XmppResponse(0, jsonString);
			} else {
				try {
					// wait response from camera
					synchronized(this.request) {
						CLLog.d(TAG, String.format("start to wait timeout=[%s]", timeout));
						// Checking under the lock skips the wait if the reply already arrived
						// between sending and here; otherwise that wake-up would be lost and the
						// wait would run its full length.
						if (this.response == null) {
							// Object.wait takes milliseconds; e.g. a timeout of 5000 waits at most
							// five seconds.
							this.request.wait(timeout);
						}
					}
				} catch (Exception e) {
					CLLog.info(TAG, e, "IXmppResponse start() error");
				} finally {
					// No reply by the timeout, or an interrupted wait, gives this fixed error
					// code.
					if(this.response == null) {
						this.response = new XmppResponse(-1879048194, jsonString);
					}
				}
			}
		} else {
			// A nonzero send result becomes the response code with no wait.
			this.response = new XmppResponse(iResult, jsonString);
		}
		
		// The listener is removed once the response is settled, so later replies no longer reach
		// this task.
		CLMessageManager.getInstance().removeMessageListener(messageListener);
		
		CLLog.d(TAG, String.format("Send xmpp message task end, result: response=[%s], request=[%s], subrequest=[%s]",
				this.response.getResponse(),
				this.response.getResponseRequest(),
				this.response.getResponseSubrequest()));
		return this.response;
	}
}
