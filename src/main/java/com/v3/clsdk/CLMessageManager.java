/*
 * Keeps one process-wide registry of camera message listeners and of which cameras are reachable.
 * Two listener lists (own and friend) and two maps from source id to peer id (own and friend) sit
 * beside a list of camera ids seen on the local network. Each notify method posts its work to a
 * Handler on the main looper, so listener calls and the cache changes inside them run on the main
 * thread; each copies its listener list to an array under the list's lock before calling out.
 * notifyCameraOnlineStatus and notifyLanCameraOnlineStatus take the cache and listener list as
 * arguments, so the caller picks own or friend state.
 */
package com.v3.clsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.OnCameraMessageContainsOriginListener;
import com.v3.clsdk.protocol.OnCameraMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class CLMessageManager {
	private static final String TAG = "CLMessageManager";
	/**
	 * volatile so the double-checked locking in getInstance never hands out a partly built object.
	 */
	private static volatile CLMessageManager instance = null;
	
	private Handler handler;
	
	/**
	 * Guarded by locking on the list itself; the getter returns this live list, so outside code
	 * that iterates it must take the same lock.
	 */
	private List<OnCameraMessageListener> messageListeners = new ArrayList<OnCameraMessageListener>();
	private List<OnCameraMessageListener> friendMessageListeners = new ArrayList<OnCameraMessageListener>();
	/**
	 * Source id to peer id; filled only by notifyCameraOnlineStatus when the peer id is longer
	 * than the source id.
	 */
	private ConcurrentMap<String, String> onlineCameraMap = new ConcurrentHashMap<String, String>();
	private ConcurrentMap<String, String> friendOnlineCameraMap = new ConcurrentHashMap<String, String>();
	/**
	 * Synchronized list; each single read or change takes the list's own lock.
	 */
	private List<String> inLanCameraList  = Collections.synchronizedList(new ArrayList<String>());
	
	private CLMessageManager (){
		// Binding to the main looper makes every notify method deliver on the main thread whatever
		// thread calls it.
		handler = new Handler(Looper.getMainLooper());
	}
	
	public static CLMessageManager getInstance() {
		if (instance == null) {
			synchronized (CLMessageManager.class) {
				if (instance == null) {
					instance = new CLMessageManager();
				}
			}
		}
		
		return instance;
	}
	
	public void addFriendMessageListener(OnCameraMessageListener listener){
		synchronized (friendMessageListeners) {
			// Duplicates are ignored, judged by equals.
			if(!friendMessageListeners.contains(listener)){
				friendMessageListeners.add(listener);
			}
        }
	}
	
	public void addMessageListener(OnCameraMessageListener listener){
		synchronized (messageListeners) {
			if(!messageListeners.contains(listener)){
				messageListeners.add(listener);
			}
        }
	}
	
	/**
	 * Runnables already posted by the notify methods still run afterwards and can add cache
	 * entries again.
	 */
	public void clear(){		
		synchronized (messageListeners) {  
        	messageListeners.clear();
		}
		
		synchronized (friendMessageListeners) {  
			friendMessageListeners.clear();
		}
		
		onlineCameraMap.clear();
		friendOnlineCameraMap.clear();
		inLanCameraList.clear();
	}
	
	public List<OnCameraMessageListener> getFriendMessageListeners(){
		return friendMessageListeners;
	}
	
	public ConcurrentMap<String, String> getFriendOnlineCameraMap() {
		return friendOnlineCameraMap;
	}
	
	/**
	 * Lookup order is friend map, then LAN list, then own map; e.g. an id present both in the LAN
	 * list and in the own map returns the id itself. Returns null for an empty id or one found
	 * nowhere.
	 */
	public String getFullPeerId(String deviceId){
		String peerId = null;
		if(!TextUtils.isEmpty(deviceId)){
			if(friendOnlineCameraMap.containsKey(deviceId)){
				peerId = friendOnlineCameraMap.get(deviceId);
			}else if(inLanCameraList.contains(deviceId)){
				peerId = deviceId;
			}else if(onlineCameraMap.containsKey(deviceId)){
				peerId = onlineCameraMap.get(deviceId);
			}
		}
		return peerId;
	}
	
	public List<String> getInLanCameraList() {
		return inLanCameraList;
	}
	
	public List<OnCameraMessageListener> getMessageListener(){
		return messageListeners;
	}

	public ConcurrentMap<String, String> getOnlineCameraMap() {
		return onlineCameraMap;
	}

	/**
	 * True only if srcId is a key of the own or friend map; the LAN list is not consulted, so a
	 * camera seen only on the LAN reports false.
	 */
	public boolean isCameraOnline(String srcId) {
		boolean isCameraOnline = true;
		if(instance == null || TextUtils.isEmpty(srcId) || !(instance.getOnlineCameraMap().containsKey(srcId)||
				instance.getFriendOnlineCameraMap().containsKey(srcId))){
			isCameraOnline = false;
		}
		
		return isCameraOnline;
	}
	
	public void notifyCameraMessage(final OnCameraMessageListener.MessageType messageType, final Object message) {
		handler.post(new Runnable(){
			
			@Override
			public void run() {
				if(getMessageListener() == null){
					return;
				}
			
				OnCameraMessageListener[] listeners;
				synchronized (getMessageListener()) {
					// Copying under the lock lets listeners add or remove themselves during
					// dispatch without disturbing this loop.
					listeners = getMessageListener().toArray(new OnCameraMessageListener[0]);
				}

				for (OnCameraMessageListener listener : listeners) {
					if (listener != null) {
						listener.onCameraMessage(messageType, message);
					}
				}
			}
		});
	}
	
	/**
	 * Returns without posting anything when either id is empty; the cache update happens even when
	 * there are no listeners to tell.
	 */
	public void notifyCameraOnlineStatus(final String srcId, final String peerId,  final Object data, final boolean online,
			final ConcurrentMap<String, String> onlineCameraMap,  final List<OnCameraMessageListener> messageListeners) {
		if(TextUtils.isEmpty(srcId) || TextUtils.isEmpty(peerId)){
			return;
		}
		
		CLLog.d(TAG, String.format("notifyCameraOnlineStatus prepare, srcId = [%s], peerId = [%s], messageListeners is null ? = [%b]", srcId, peerId, (messageListeners == null)));
		handler.post(new Runnable(){
			@Override
			public void run() {	
				// online
				if (online) {
					// add to cache
					if(onlineCameraMap != null){
						// Only ids that extend the source id are cached: srcId "abc" with peerId
						// "abc_1" is stored, while peerId "abc" is not stored, though listeners
						// are still told.
						if(peerId.length() > srcId.length()){
							onlineCameraMap.put(srcId, peerId);
						}
					}
					
					if(messageListeners == null || messageListeners.isEmpty()){
						return;
					}
					
					OnCameraMessageListener[] listeners;
					synchronized (messageListeners) {
						listeners = messageListeners.toArray(new OnCameraMessageListener[0]);
					}

					for (OnCameraMessageListener listener : listeners) {
						if (listener != null) {
							listener.onCameraOnline(srcId, peerId, data);
						}
					}
				} else { 
					// offline
					// remove from cache
					boolean isPeerIdExsit = onlineCameraMap != null && onlineCameraMap.containsKey(srcId) ? true : false;
					if (isPeerIdExsit){
						onlineCameraMap.remove(srcId);
					}
					
					if(messageListeners == null || messageListeners.isEmpty()){
						return;
					}
					
					OnCameraMessageListener[] listeners;
					synchronized (messageListeners) {
						listeners = messageListeners.toArray(new OnCameraMessageListener[0]);
					}
					
					for (OnCameraMessageListener listener : listeners) {
						if (listener != null) {
							listener.onCameraOffline(srcId, peerId);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Reaches only the own listeners that implement OnCameraMessageContainsOriginListener; the
	 * others are skipped.
	 */
	public void notifyCameraOriginMessage(final String strMessage, final String origin) {
		handler.post(new Runnable(){
			
			@Override
			public void run() {
				if(getMessageListener() == null){
					return;
				}
			
				OnCameraMessageListener[] listeners;
				synchronized (getMessageListener()) {
					listeners = getMessageListener().toArray(new OnCameraMessageListener[0]);
				}

				for (OnCameraMessageListener listener : listeners) {
					if (listener != null) {
						if(listener instanceof OnCameraMessageContainsOriginListener){
							((OnCameraMessageContainsOriginListener) listener).onCameraMessageOriginString(strMessage, origin);
						}
					}
				}
			}
		});
	}
	
	/**
	 * The listeners argument must not be null, because the posted runnable locks on it; the camera
	 * id is passed as both source and peer id.
	 */
	public void notifyLanCameraOnlineStatus(final String cameraId,
											final boolean isOnline, 
											final List<String> lanCameraList, 
											final List<OnCameraMessageListener> listeners) {
		CLLog.d(TAG, String.format("notifyLanCameraOnlineStatus prepare, messageListeners is null ? = [%b]", (listeners == null)));
		
		handler.post(new Runnable(){
			@Override
			public void run() {	
				if(isOnline) {
					// add to cache
					if(lanCameraList != null && !lanCameraList.contains(cameraId)){
						lanCameraList.add(cameraId);
					}
				} else {
					// remove from cache
					if(lanCameraList != null)
						lanCameraList.remove(cameraId);
				}
				
				OnCameraMessageListener[] arrayListeners;
				synchronized (listeners) {
					arrayListeners = listeners.toArray(new OnCameraMessageListener[0]);
				}

				for (OnCameraMessageListener listener : arrayListeners) {
					if (listener != null) {
						if(isOnline)
							listener.onCameraOnline(cameraId, cameraId, null);
						else
							listener.onCameraOffline(cameraId, cameraId);
					}
				}
			}
		});
	}
	
	public void removeFriendMessageListener(OnCameraMessageListener listener) {
		synchronized (friendMessageListeners) {  
			friendMessageListeners.remove(listener);
		}
	}
	
	/**
	 * Removal matches by equals; an unregistered listener is a no-op.
	 */
	public void removeMessageListener(OnCameraMessageListener listener) {
		synchronized (messageListeners) {  
            if(messageListeners.contains(listener)){
            	messageListeners.remove(listener);
            }
		}
	}

}
