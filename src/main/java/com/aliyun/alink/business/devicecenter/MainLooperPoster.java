/*
 * When run, replaces the given RouterChecker's handler with a new MainHandler bound to the main
 * looper.
 */
package com.aliyun.alink.business.devicecenter;

import android.os.Looper;

class MainLooperPoster implements Runnable {
    final RouterChecker owner;

    MainLooperPoster(RouterChecker owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler = owner.new MainHandler(Looper.getMainLooper());
    }
}
