/*
 * Wraps a Runnable with a clamped priority and a creation time so a scheduler can order it, and
 * when run hands the work to the high- or low-priority pool. The cancelled flag and the pool's
 * future are shared between cancel and run.
 */
package anet.channel.scheduling;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

final class PriorityTask implements Comparable, Runnable, Future {
    int priority = 0;
    Runnable task = null;
    volatile boolean cancelled = false;
    long createdTime = System.currentTimeMillis();
    volatile Future<?> future = null;

    public PriorityTask(Runnable runnable, int priority) {
        this.task = runnable;
        // Negative priorities are clamped to 0.
        this.priority = priority < 0 ? 0 : priority;
        this.createdTime = System.currentTimeMillis();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        this.cancelled = true;
        if (this.future != null) {
            // After dispatch, cancelling goes to the pool's future; before it, only the flag stops
            // run from submitting.
            return this.future.cancel(mayInterruptIfRunning);
        }
        return true;
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityTask priorityTask = (PriorityTask) obj;
        // For priorities 3 and 5 this gives -2, so lower numbers sort first. For equal priorities
        // created at 1000 and 1200 ms, the older task gets +200 and sorts after the newer one.
        return this.priority != priorityTask.priority ? this.priority - priorityTask.priority : (int) (priorityTask.createdTime - this.createdTime);
    }

    @Override
    public final Object get() throws InterruptedException, ExecutionException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
        throw new RuntimeException("NOT SUPPORT!");
    }

    @Override
    public final boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    public final void run() {
        try {
            if (!this.cancelled) {
                // Priorities 0 through 6 use the high-priority pool.
                if (this.priority <= 6) {
                    this.future = ThreadPools.getHighPriorityExecutor().submit(this.task);
                } else {
                    this.future = ThreadPools.getLowPriorityExecutor().submit(this.task);
                }
            }
        } catch (RejectedExecutionException e) {
            // Executor is saturated: lower the priority and retry after a growing delay
            this.priority++;
            // A rejected priority-3 task becomes 4 and is retried after (4+1)*500 = 2500 ms.
            TaskScheduler.schedule(this, (this.priority + 1) * 500, TimeUnit.MILLISECONDS);
        }
    }
}
