/*
 * Fans relay events out to registered FullRelayProxyCallback objects, and face-registration text
 * to one RegisterFaceInfoCallback, through a single shared instance. Each callback is held by a
 * WeakReference, so registering does not keep the receiver alive; notify methods skip references
 * whose referent is gone. The CopyOnWriteArrayList lets notify loops run while other threads add
 * or remove, since each loop walks a snapshot.
 */
package com.v3.clsdk;

import com.v2.clsdk.common.CLLog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FullRelayProxy {
	private static final String TAG = "FULLRELAYPROXY";

	/**
	 * One slot: a new registration replaces the old one.
	 */
	private WeakReference<RegisterFaceInfoCallback> faceRegisterCallback;
	private List<WeakReference<FullRelayProxyCallback>> fullRelayCallbacks = new CopyOnWriteArrayList<WeakReference<FullRelayProxyCallback>>();

	/**
	 * The holder class builds the instance on first getInstance, and the JVM's class
	 * initialization makes that build happen once.
	 */
	static class SingletonHolder {  
        static FullRelayProxy INSTANCE = new FullRelayProxy();  
    }
	
	public static FullRelayProxy getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Duplicates are found by identity with ==; entries whose referent is gone stay until
	 * removeFullRelayCallback prunes them.
	 */
	public void addFullRelayCallback(FullRelayProxyCallback cb) {
		boolean exist = false;
		for (WeakReference<FullRelayProxyCallback> cbItem : fullRelayCallbacks) {
			if (cbItem.get() == cb) {
				exist = true;
				break;
			}
		}

		if (exist == false) {
			fullRelayCallbacks.add(new WeakReference<FullRelayProxyCallback>(cb));
		}
	}

	public void notifyAudioTalkStatusChanged(String srcId, int talkStatus) {
		for (WeakReference<FullRelayProxyCallback> cb : fullRelayCallbacks) {
			// The referent is read once, so it stays reachable from the check to the call.
			FullRelayProxyCallback callback = cb.get();
			if (callback != null) {
				callback.onAudioTalkStatusChanged(srcId, talkStatus);
			}
		}
	}
	
	public void notifyFaceRgisterMessage(String message){
		if(faceRegisterCallback != null){
			RegisterFaceInfoCallback cb = faceRegisterCallback.get();
			if(cb != null)
				cb.onMessage(message);
		}
	}

	public void notifyTCPBufferCommonMsg(String content) {
		for (WeakReference<FullRelayProxyCallback> cb : fullRelayCallbacks) {
			FullRelayProxyCallback callback = cb.get();
			if (callback != null) {
				callback.onCommon(content);
			}
		}
	}
	
	/**
	 * count covers only live callbacks while size includes cleared entries; e.g. three entries
	 * with one collected log 2 and 3.
	 */
	public void notifyTCPBufferTypeMsg(int messageCommand, int functionId, String content, byte[] extendContent) {
		int count = 0;
		for (WeakReference<FullRelayProxyCallback> cb : fullRelayCallbacks) {
			FullRelayProxyCallback callback = cb.get();
			if (callback != null) {
				count++;
				callback.onMessage(messageCommand, functionId, content, extendContent);
			}
		}

		CLLog.d(TAG, String.format("not null callback count %s in total:%s:", count, fullRelayCallbacks.size()));
	}

	/**
	 * Drops the slot entirely, so later face messages go nowhere until setFaceRegisterCallback is
	 * called again.
	 */
	public void removeFaceRegisterCallback(){
		faceRegisterCallback = null;
	}
	
	/**
	 * Removes entries matching cb by identity and any whose referent was collected; removing
	 * inside the loop is allowed because the iterator walks a snapshot.
	 */
	public void removeFullRelayCallback(FullRelayProxyCallback cb) {
		for (WeakReference<FullRelayProxyCallback> cbItem : fullRelayCallbacks) {
			if (cbItem.get() == cb || cbItem.get() == null) {
				fullRelayCallbacks.remove(cbItem);
			}
		}
	}
	
	/**
	 * A null argument is ignored and the previous callback stays registered.
	 */
	public void setFaceRegisterCallback(RegisterFaceInfoCallback cb){
		if(cb != null)
			faceRegisterCallback = new WeakReference<RegisterFaceInfoCallback>(cb);
	}

	public interface AudioDataCallback {
		void HandleAudioBufferCB(byte[] Data, int len, int frequency, int channel);
	}

	public interface FullRelayProxyCallback {
		int AudioTalkStatus_Connecting = 0;
		int AudioTalkStatus_Idle = 1;
		int AudioTalkStatus_Busy = 2;
		
        int MessageType_LowDownstream=2;
        int MessageType_LowUpstream=3;
        int MessageType_InvalidToken=7;
        int MessageType_ShareCancelled=11;
        int MessageType_SDCard_Playback_Busy=12;
        int MessageType_Timeline_Starttime=13;
        int MessageType_SDCard_Plug=14;
        int MessageType_NewP2P_StartTime=15;
        int MessageType_NewP2P_ReachMaxClientConnection=16;
        int MessageType_TCPBuffer_Log_Report=17;
        int MessageType_NewP2P_Channel_Status=18;
        int MessageType_NewP2P_Channel_RTT=19;
        int MessageType_CurrentWatcherCount=20;

		void onAudioTalkStatusChanged(String srcId, int talkStatus);
		
		void onMessage(int messageCommand, int functionId, String content, byte[] extendContent);
		
		void onCommon(String content);
	}

	public interface RegisterFaceInfoCallback {
		void onMessage(String paramString);
	}
}
