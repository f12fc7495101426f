package com.aliyun.alink.business.devicecenter;

import android.content.Context;

/**
 * The provisioning strategies' way to their context and to their callers: results go through
 * AppContextProvider to the main thread.
 */
public class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AppContextProvider.getInstance().getContext();
    }

    public void notifyResult(ProvisionResultBuilder builder) {
        AppContextProvider.getInstance().notifyResult(builder);
    }
}
