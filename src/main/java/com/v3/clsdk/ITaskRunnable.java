package com.v3.clsdk;

/** A task that runs on a worker and can be asked to stop. */
public interface ITaskRunnable extends Runnable {
    void stop();
}
