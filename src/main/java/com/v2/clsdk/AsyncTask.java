package com.v2.clsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The SDK's background task, shaped like Android's AsyncTask, for the SDK's callers. Each task runs
 * on its own pool thread, so tasks run side by side (the player screens keep a clock task running
 * for as long as the video plays while others come and go); onPreExecute, onProgressUpdate and
 * onPostExecute (or onCancelled) run on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile boolean cancelled;
    private final AtomicBoolean started = new AtomicBoolean();
    private Future<?> future;

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        onPreExecute();
        future = POOL.submit(new Runnable() {
            @Override
            public void run() {
                if (!started.compareAndSet(false, true)) {
                    return;
                }
                final Result result;
                try {
                    result = doInBackground(params);
                } catch (RuntimeException e) {
                    postCancelled();
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    @SafeVarargs
    protected final void publishProgress(final Progress... values) {
        if (cancelled) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    onProgressUpdate(values);
                }
            }
        });
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        boolean result = future != null && future.cancel(mayInterruptIfRunning);
        if (started.compareAndSet(false, true)) {
            postCancelled();
        }
        return result;
    }

    /** Ends a task that never ran, or whose background work failed, with onCancelled. */
    private void postCancelled() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onCancelled();
            }
        });
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
