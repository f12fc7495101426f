/*
 * Stand-in for the link SDK's mobile push channel (not served by any registry). Listeners
 * registered here receive the downstream messages that the IoT cloud stand-in publishes with
 * deliver(topic, data), on the main thread.
 */
package com.aliyun.alink.linksdk.channel.mobile.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();
    private final List<IMobileDownstreamListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public void registerDownstreamListener(boolean sticky, IMobileDownstreamListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        listeners.remove(listener);
    }

    /** Hands a downstream message to every listener that accepts its topic. */
    public void deliver(final String topic, final String data) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (IMobileDownstreamListener l : listeners) {
                    if (l.shouldHandle(topic)) l.onCommand(topic, data);
                }
            }
        });
    }
}
