/*
 * Keeps a most-recently-used cache of stream sessions keyed by a camera string, plus a background
 * HandlerThread on which callers can post work. Each add and each lookup hit moves the key to the
 * front of recentKeys. When more than 12 keys are held, trimCache drops keys from the tail and
 * calls uninit on each dropped session. The mutating methods and lookups guard the map and the
 * list by locking recentKeys. uninit ends all sessions first and then asks the looper to quit,
 * after which post returns false.
 */
package com.v3.clsdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.v2.clsdk.common.CLLog;
import com.v3.clsdk.protocol.CLStreamSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * @Description:Session缓存，保留最近使用的Session
 * 目前是最多12个直播Session
 */
public class StreamSessionBuffer<T extends CLStreamSession>{
    private final static String TAG = "SessionBuffer";
    /**
     * Trimming starts only when the list goes past this count, so a 13th add evicts exactly one
     * key, the least recently used.
     */
    private static final int MAX_CACHED_SESSIONS = 12;		// 最近使用Session列表最多条目
    private static final int MSG_QUIT_LOOPER = 1;			// 退出Looper的消息
    /**
     * 保留使用过的StreamSession,Session使用后会被退出处理
     */
    private Map<String, T> sessionMap = new HashMap<>();
    /** 最新访问的一定数量的在线Camera */
    private List<String> recentKeys = new ArrayList<>();
    /** 处理线程 */
    private HandlerThread handlerThread = new HandlerThread(TAG);
    /**
     * Bound to handlerThread's looper; uninit sets it to null, which turns post and
     * sendQuitMessage into no-ops.
     */
    private Handler handler;
    public StreamSessionBuffer() {
        // The thread must be started before getLooper is called, because HandlerThread.getLooper
        // returns null while the thread is not alive.
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_QUIT_LOOPER:
                        // Quitting from inside handleMessage ends the loop after this message, and
                        // Looper.quit discards any messages still queued.
                        getLooper().quit();
                        CLLog.d(TAG, "StreamSessionBuffer looper quits:" + getLooper().getThread().getId());
                        break;
                }
            }
        };
        CLLog.d(TAG, "StreamSessionBuffer looper begins:" + (handlerThread != null ? handlerThread.getId() : -1));
    }
    /**
     * 缓存满之后修剪缓存，清掉不常使用的StreamSession退出
     */
    private void trimCache(){
        CLLog.d(TAG, "check no used items");
        synchronized (recentKeys) {
            // Evicts from the tail, where the least recently used key sits because adds and hits
            // insert at index 0; with 13 keys, one pass removes the oldest and leaves 12.
            while (recentKeys.size() > MAX_CACHED_SESSIONS) {
                String key = recentKeys.remove(recentKeys.size() - 1);
                CLStreamSession session = sessionMap.remove(key);
                CLLog.d(TAG, String.format("remove unused streamSession [%s], srcId [%s], current cache [%s]",
                        session, key, recentKeys.size()));
                // Evicted sessions are ended here, while the lock is still held, not just dropped
                // from the map.
                session.uninit();
            }
        }
    }
    /**
     * 发送退出消息
     */
    private void sendQuitMessage() {
        if (handler != null) {
            Message msg = handler.obtainMessage(MSG_QUIT_LOOPER);
            handler.sendMessage(msg);
        }
    }
    /**
     * 添加新的直播Session到缓存列表
     * @param camera
     * @param streamSession
     */
    public void addWhenNew(String camera, T streamSession) {
        synchronized (recentKeys) {
            // The new key goes to the front as most recent, and the session receives a reference
            // back to this buffer.
            sessionMap.put(camera, streamSession);
            recentKeys.add(0, camera);
            streamSession.setSessionBuffer(this);
            CLLog.d(TAG, String.format("add new streamSession=[%s], current cache [%s]", camera, recentKeys.size()));
        }
        // Trimming runs after this block releases the lock, and trimCache takes the same lock
        // itself.
        trimCache();
    }
    /**
     * 清空所有直播Session
     */
    public void clear(){
        synchronized(recentKeys){
            // Sessions are copied out before both collections are cleared, then uninit'ed one by
            // one under the same lock.
            CLStreamSession[] aryValues = new CLStreamSession[recentKeys.size()];
            sessionMap.values().toArray(aryValues);
            sessionMap.clear();
            recentKeys.clear();
            for (CLStreamSession values : aryValues) {
                values.uninit();
            }
        }
    }
    /**
     * 关闭某个直播Session
     * @param camera	Session的唯一标识，摄像机的srcId
     * @return 是否关闭成功？
     */
    public boolean closeItem(String camera){
        synchronized (recentKeys) {
            // Both collections drop the key; the result is true only when a session was stored
            // under it, and that session is uninit'ed.
            recentKeys.remove(camera);
            CLStreamSession streamSession = sessionMap.remove(camera);
            CLLog.d(TAG, String.format("remove obsolete streamSession=[%s],srcId=[%s],current cache [%s]", streamSession, camera, recentKeys.size()));
            if(streamSession != null){
                streamSession.uninit();
                return true;
            }
            return false;
        }
    }
    /**
     * 获取直播Session,如果不存在返回null
     * @param camera
     * @return	目前已创建的直播Session,没有创建过则返回null
     */
    public CLStreamSession getExist(String camera){
        synchronized(recentKeys){
            CLStreamSession streamSession = sessionMap.get(camera);
            if (streamSession != null) {
                // A hit moves the key to the front and marks it most recently used; a miss leaves
                // the order alone and returns null.
                recentKeys.remove(camera);
                recentKeys.add(0, camera);
            }
            return streamSession;
        }
    }
    /**
     * 提交执行操作
     * @param runnable
     * @return
     */
    public boolean post(Runnable runnable)
    {
        // Runs the task on the buffer's own thread; returns false after uninit or when
        // Handler.post cannot queue it.
        if(handler != null)
            return handler.post(runnable);
        return false;
    }
    @Override
    public String toString() {
        if(sessionMap == null)
            return "null";
        Set<Map.Entry<String, T>> entrys = sessionMap.entrySet();
        StringBuilder stringBuffer = new StringBuilder();
        for (Map.Entry<String, T> entry : entrys) {
            // Produces keys each followed by a space, e.g. "camA camB ", in HashMap iteration
            // order.
            stringBuffer.append(entry.getKey()).append(" ");
        }
        return stringBuffer.toString();
    }
    /**
     * 清空所有直播Session，并且退出Looper循环，不能再提交操作执行
     */
    public void uninit() {
        // Sessions are cleared while the thread still runs, then the quit message is queued before
        // the handler reference is dropped.
        clear();
        sendQuitMessage();
        handler = null;
        handlerThread = null;
    }
}
