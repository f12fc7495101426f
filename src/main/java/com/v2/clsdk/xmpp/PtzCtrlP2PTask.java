/*
 * Sends one PTZ request to a device over a short-lived P2P logon session. A session is created for
 * srcId, the request's JSON is wrapped in a PTZCtrlMessage and sent through CLSessionRouter's
 * logon session, and the result of the send is returned.
 */
package com.v2.clsdk.xmpp;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.p2p.PeerMessage;
import com.v3.clsdk.protocol.IXmppRequest;
import com.v3.clsdk.session.CLSessionRouter;
import com.v3.clsdk.session.LogonSession;

import java.io.UnsupportedEncodingException;

public class PtzCtrlP2PTask {

	private static final String TAG = "PTZCtrlP2PTask";

	/**
	 * ptz通过p2p发送
	 * 
	 * @param srcId
	 *            服务单元标志
	 * @param requestMessage
	 *            ptz消息内容
	 * @return 是否成功发送
	 */
	public static boolean sendPtzViaP2P(String srcId, IXmppRequest requestMessage) {
		CLLog.i(TAG, "sendPTZViaP2PSession start, srcId=" + srcId);
		boolean ret = false;
		long session = LogonSession.getInstance().createSession(srcId);
		CLLog.i(TAG, "sendPTZViaP2PSession session = " + session);
		PeerMessage.PTZCtrlMessage msg = new PeerMessage.PTZCtrlMessage(0xD200, requestMessage.toJsonString());
		try {
			byte[] bytes = msg.getBytes();
			// A zero handle means no session was opened, so nothing is sent and false is returned.
			if (session != 0) {
				ret = CLSessionRouter.getInstance().getLogonSession().sendData(session, bytes, 30000, false);
				CLLog.i(TAG, "sendPTZViaP2PSession ret: " + ret);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs even when the handle is 0 or an exception was thrown, so each
			// createSession call is paired with a destroySession.
			LogonSession.getInstance().destroySession(session);

		}
		return ret;
	}
}
