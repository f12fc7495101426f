package com.v2.clsdk;

/** Told whether an SDK start-up step succeeded. */
public interface CLXSDKInitCallback {
    void onResult(boolean success);
}
