/*
 * Runs delayed tasks one after another on a single shared timer thread, so a slow task holds back
 * later ones.
 */
package anet.channel.scheduling;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs a task after a delay (the channel's retries).
 */
class TaskScheduler {
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor();

    static ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
        // Returns the future so that a pending retry can still be cancelled.
        return TIMER.schedule(task, delay, unit);
    }
}
