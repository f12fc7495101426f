/*
 * Does one relay lookup: calls the provider's getRelayIpPort on the running thread, wraps the
 * returned value with the ids into a StreamResultInfo, and hands it to the callback on that same
 * thread.
 */
package com.v3.clsdk;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.constants.SessionDef;
import com.v3.clsdk.model.StreamResultInfo;

public class GetRelayIpPortTask implements ITaskRunnable {
	
	private static final String TAG = "GetRelayIpPortTask";
	String token;
	int channel;
	String streamType;
	private String peerId;
	String srcId;
	String streamId;
	SessionDef.IGetLogonServerInfo serverInfoProvider;
	CLCallback<StreamResultInfo> callback;
	
	public GetRelayIpPortTask(SessionDef.IGetLogonServerInfo iGetLogonServerOfCamera, 
			CLCallback<StreamResultInfo> streamCallback, 			
			String mPeerId,
			String peerServerIP,
			String mToken,
			int mPort,
			String mCameraId,
			String mIpAddress){
		
		// Arguments are stored under other names: mPeerId as srcId, peerServerIP as peerId, mPort
		// as channel, mCameraId as streamId, mIpAddress as streamType.
		srcId = mPeerId;
		peerId = peerServerIP;
		token = mToken;
		channel = mPort;
		streamId = mCameraId;	
		streamType = mIpAddress;
		
		serverInfoProvider = iGetLogonServerOfCamera; 
		callback = streamCallback;		
	}
	
	@Override
	public void run() {
		CLLog.d(TAG, String.format("getRelayIpPort:%s_%s_%s,start",srcId,peerId,streamId));
		// Blocks until the provider returns; peerId is not sent to the provider and only appears
		// in the result.
		String ip = serverInfoProvider.getRelayIpPort(srcId, token,channel,streamId,streamType);
		StreamResultInfo streamCallbackInfo = new StreamResultInfo(srcId,peerId, streamId, ip);
		CLLog.d(TAG, String.format("getRelayIpPort:%s_%s_%s,end",srcId,peerId,streamId));
		if(callback != null){
			callback.onResponse(streamCallbackInfo);
		}
	}

	@Override
	public void stop() {
		
	}
}
