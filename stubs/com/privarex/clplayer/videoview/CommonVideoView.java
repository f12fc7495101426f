// Stand-in for the vendor's GL video view. It is a plain SurfaceView that keeps its SurfaceTexture,
// zoom and sizes; it draws nothing (no GL renderer).
package com.privarex.clplayer.videoview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

public class CommonVideoView extends SurfaceView {
    public interface IEdgeReachedCallBack {
        void onNotify(int type);
    }

    private SurfaceTexture surfaceTexture;
    private IEdgeReachedCallBack edgeCallBack;
    private float scale = 1f;
    private float maxScale = 1f;
    private int videoWidth;
    private int videoHeight;
    private int displayWidth;
    private int displayHeight;
    private boolean touchEnabled = true;
    private boolean rendering = true;

    public CommonVideoView(Context context) {
        super(context);
    }

    public SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null && rendering) {
            surfaceTexture = new SurfaceTexture(0);
        }
        return surfaceTexture;
    }

    public void requestRender() {
    }

    public void stopRendering() {
        rendering = false;
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    public void SetEdgeReachedCallBack(IEdgeReachedCallBack callBack) {
        edgeCallBack = callBack;
    }

    public void setVideoWidthHeight(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setDisplay(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void SetScaleRatio(float ratio) {
        scale = Math.max(1f, Math.min(ratio, maxScale));
    }

    public float GetScaleRatio() {
        return scale;
    }

    public boolean SetMaxScale(float max) {
        if (max < 1f) return false;
        maxScale = max;
        return true;
    }
}
