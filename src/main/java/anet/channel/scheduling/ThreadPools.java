package anet.channel.scheduling;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The channel's two executors: one for high-priority tasks (0 to 6), one for the rest.
 */
class ThreadPools {
    private static final ExecutorService HIGH = Executors.newFixedThreadPool(2);
    private static final ExecutorService LOW = Executors.newSingleThreadExecutor();

    static ExecutorService getHighPriorityExecutor() {
        return HIGH;
    }

    static ExecutorService getLowPriorityExecutor() {
        return LOW;
    }
}
