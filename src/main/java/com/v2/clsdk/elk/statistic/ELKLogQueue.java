/*
 * Process-wide FIFO buffer of serialized log lines: ELKLoggerManager.onEvent adds JSON strings and
 * the ELKLooper thread drains them one at a time. Every add and take is synchronized on the list.
 */
package com.v2.clsdk.elk.statistic;

import java.util.ArrayList;
import java.util.List;

public class ELKLogQueue {
    private volatile static ELKLogQueue instance;

    private volatile List<String> queue = new ArrayList<>();

    private ELKLogQueue() {
    }

    public static ELKLogQueue getInstance() {
        if (instance == null) {
            synchronized (ELKLogQueue.class) {
                if (instance == null) {
                    instance = new ELKLogQueue();
                }
            }
        }

        return instance;
    }

    public void enqueueLog(String log) {
        synchronized (queue) {
            queue.add(log);
        }
    }

    /**
     * Returns and removes the oldest entry, or returns null when the list is empty; ELKLooper
     * treats null as its cue to sleep.
     */
    public String next() {
        synchronized (queue) {
            if (queue.isEmpty()) {
                return null;
            }

            String log = queue.get(0);
            queue.remove(0);
            return log;
        }
    }
}
