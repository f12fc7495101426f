package com.aliyun.alink.business.devicecenter;

import android.os.HandlerThread;
import android.os.Looper;

public class SdkHandlerThread {
    private static String threadName = "defaultName";
    /**
     * Every instance shares the same thread name.
     */
    private HandlerThread thread = new HandlerThread(threadName);

    public static SdkHandlerThread getInstance() {
        return SdkThreadHolder.instance;
    }

    /**
     * 内部类实现单例模式
     */
    static class SdkThreadHolder {
        private static final SdkHandlerThread instance = new SdkHandlerThread();
    }

    /**
     * 私有构造函数
     */
    private SdkHandlerThread() {
        thread.start();
    }

    /**
     * Starts a new thread if the current one has no looper, so callers always receive a looper from a
     * started thread.
     */
    public Looper getLooper() {
        if (thread == null) {
            thread = new HandlerThread(threadName);
        }

        Looper looper = thread.getLooper();
        if (looper == null) {
            thread = new HandlerThread(threadName);
            thread.start();
            looper = thread.getLooper();
        }

        return looper;
    }
}
