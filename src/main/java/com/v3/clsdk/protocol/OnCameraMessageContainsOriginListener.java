package com.v3.clsdk.protocol;

/** Gets a camera message together with its original text. */
public interface OnCameraMessageContainsOriginListener {
    void onCameraMessageOriginString(String srcId, String message);
}
