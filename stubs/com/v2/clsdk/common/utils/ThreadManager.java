// Stand-in for the camera vendor's worker pool.
package com.v2.clsdk.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    private static volatile ThreadManager sInstance;
    private final ExecutorService mPool = Executors.newCachedThreadPool();

    public static ThreadManager getInstance() {
        if (sInstance == null) {
            synchronized (ThreadManager.class) {
                if (sInstance == null) sInstance = new ThreadManager();
            }
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mPool.execute(runnable);
    }
}
