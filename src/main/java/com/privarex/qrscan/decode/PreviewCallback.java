/*
 * Forwards one preview frame to a handler as a message with width in arg1, height in arg2 and the
 * bytes as obj, matching DecodeHandler's COMMAND_DECODE.
 */
package com.privarex.qrscan.decode;

import android.os.Handler;
import android.util.Log;

public class PreviewCallback {
    private static final String TAG = "d";
    private Handler handler;
    private int message;

    public void setHandler(Handler hndler, int msg) {
        handler = hndler;
        this.message = msg;
    }

    public void onPreviewFrame(byte[] bytes,  int width,  int height) {
        if (handler != null) {
            handler.obtainMessage(message, width, height, bytes).sendToTarget();
           // One-shot: further frames are logged and dropped until setHandler is called again.
           handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler or resolution available");
        }

    }
}
