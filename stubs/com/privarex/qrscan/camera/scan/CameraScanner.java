// Stand-in for the vendor's camera QR scanner. There is no phone camera behind it: it keeps the
// preview view, the callback and its lifecycle state, and no frame (so no code) ever arrives.
package com.privarex.qrscan.camera.scan;

import android.content.Context;
import android.view.TextureView;

import com.privarex.qrscan.ScanQrcodeCallback;

public class CameraScanner {
    private final Context context;
    private TextureView preview;
    private ScanQrcodeCallback callback;
    private boolean resumed;

    public CameraScanner(Context context) {
        this.context = context;
    }

    public void startScan(TextureView textureView, ScanQrcodeCallback callback) {
        this.preview = textureView;
        this.callback = callback;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        preview = null;
        callback = null;
    }
}
