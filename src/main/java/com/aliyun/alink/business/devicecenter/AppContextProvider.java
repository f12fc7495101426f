package com.aliyun.alink.business.devicecenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context that the device center works with and posts its results to the
 * main thread, where callers' callbacks run.
 */
public class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        if (context != null) this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /** Delivers the built result to its callback on the main thread. */
    public void notifyResult(final ProvisionResultBuilder builder) {
        post(new Runnable() {
            @Override
            public void run() {
                builder.deliver();
            }
        });
    }
}
