/*
 * Restartable one-shot timer built on a Handler bound to the SDK thread's looper. start removes
 * any pending timeout message before posting a new delayed one, so only the latest start counts.
 * For example, start(5000) followed by start(3000) fires once, 3000 ms after the second call.
 * cancel removes the pending message. When the delay passes, the listener runs on the SDK thread;
 * a null listener turns the timeout into a no-op.
 */
package com.aliyun.alink.business.devicecenter;

import android.os.Handler;
import android.os.Message;

/**
 * 超时定时器. 做到可中断、可重启的计时器，且计时器使用SDK线程.
 *
 */
public class TimeoutTimer {
    private TimeoutHandler timeoutHandler = null;

    public TimeoutTimer(TimeoutListener listener) {
        timeoutHandler = new TimeoutHandler(listener);
    }

    public void start(int timeout) {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
            // The timeout is in milliseconds and counts from this call.
            timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, timeout);
        }
    }

    public void cancel() {
        if (timeoutHandler != null) {
            timeoutHandler.removeMessages(MSG_TIMEOUT);
        }
    }

    private static final int MSG_TIMEOUT = 2309;

    static final class TimeoutHandler extends Handler {
        private TimeoutListener listener = null;

        public TimeoutHandler(TimeoutListener listener) {
            super(SdkHandlerThread.getInstance().getLooper());
            this.listener = listener;
        }

        @Override
        public void handleMessage(Message msg) {
            // The base Handler implementation does nothing, so the dispatch below is the only
            // effect.
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case MSG_TIMEOUT:
                    if (listener != null) {
                        listener.onTimout();
                    }

                    break;
            }
        }
    }

    /**
     * 超时回调
     */
    public interface TimeoutListener {
        void onTimout();
    }
}
