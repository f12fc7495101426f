// Stand-in for the vendor's GL video view. It is a plain SurfaceView that keeps its SurfaceTexture,
// zoom and sizes; it has no GL renderer: once the player gave it a video size it shows a plain
// picture (a solid colour), and nothing after stopRendering. Its holder's surface is the one made over its
// SurfaceTexture, valid while rendering, as the GL view's is once its texture exists.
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

    @Override
    public android.view.SurfaceHolder getHolder() {
        // Unlike the holder of a platform SurfaceView, this wrapper ignores setKeepScreenOn, never
        // reports isCreating and returns null from both lockCanvas calls; each getHolder call
        // makes a new wrapper, and each wrapper caches its own Surface.
        final android.view.SurfaceHolder holder = super.getHolder();
        return new android.view.SurfaceHolder() {
            private android.view.Surface surface;

            @Override
            public void addCallback(Callback callback) {
                holder.addCallback(callback);
            }

            @Override
            public void removeCallback(Callback callback) {
                holder.removeCallback(callback);
            }

            @Override
            public boolean isCreating() {
                return false;
            }

            @Override
            public void setType(int type) {
            }

            @Override
            public void setFixedSize(int width, int height) {
                holder.setFixedSize(width, height);
            }

            @Override
            public void setSizeFromLayout() {
                holder.setSizeFromLayout();
            }

            @Override
            public void setFormat(int format) {
                holder.setFormat(format);
            }

            @Override
            public void setKeepScreenOn(boolean screenOn) {
            }

            @Override
            public android.graphics.Canvas lockCanvas() {
                return null;
            }

            @Override
            public android.graphics.Canvas lockCanvas(android.graphics.Rect dirty) {
                return null;
            }

            @Override
            public void unlockCanvasAndPost(android.graphics.Canvas canvas) {
            }

            @Override
            public android.graphics.Rect getSurfaceFrame() {
                return new android.graphics.Rect(0, 0, getWidth(), getHeight());
            }

            @Override
            public android.view.Surface getSurface() {
                if (getSurfaceTexture() == null) {
                    android.view.Surface released = new android.view.Surface(new SurfaceTexture(0));
                    released.release();
                    return released;
                }
                if (surface == null) surface = new android.view.Surface(getSurfaceTexture());
                return surface;
            }
        };
    }

    public void requestRender() {
    }

    public void stopRendering() {
        rendering = false;
        setBackgroundColor(0xFF000000);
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
        if (rendering) setBackgroundColor(0xFF308040);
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
