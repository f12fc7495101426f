/*
 * Runs the device center's background work on one shared pool of two daemon threads named
 * "devicecenter", so one-off and periodic tasks compete for the same two threads.
 */
package com.aliyun.alink.business.devicecenter;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The device center's background threads: one-off tasks and periodic ones.
 */
public class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "devicecenter");
            // Daemon threads don't keep the process alive when the pool has work left.
            t.setDaemon(true);
            return t;
        }
    });

    public static Future<?> submit(Runnable task) {
        return EXECUTOR.submit(task);
    }

    public static Future<?> schedule(Runnable task) {
        // Identical to submit; the task runs as soon as a thread is free, with no delay.
        return EXECUTOR.submit(task);
    }

    public static ScheduledFuture<?> schedulePeriodic(Runnable task, long delay, long period, TimeUnit unit) {
        // At a fixed rate the next start is due one period after the previous start, not after it
        // ends.
        return EXECUTOR.scheduleAtFixedRate(task, delay, period, unit);
    }
}
