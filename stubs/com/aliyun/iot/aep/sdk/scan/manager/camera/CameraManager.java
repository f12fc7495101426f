/*
 * Stand-in for the scan component's camera manager (not served by any registry): opens the back
 * camera on the preview surface, hands out single preview frames, switches the torch, and tells the
 * framing rectangle of the scan area (a centred square of 5/8 of the shorter screen side, at the
 * vertical position asked for).
 */
package com.aliyun.iot.aep.sdk.scan.manager.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private float verticalPosition = 0.5f;

    public CameraManager(Context context) {
        this.context = context;
    }

    public void setScanViewVerticalPosition(float position) {
        verticalPosition = position;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                throw new IOException("camera unavailable", e);
            }
            if (camera == null) throw new IOException("no camera");
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null && previewing) camera.setOneShotPreviewCallback(callback);
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) return;
        Camera.Parameters p = camera.getParameters();
        p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(p);
    }

    public synchronized int getPreviewWidth() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().width;
    }

    public synchronized int getPreviewHeight() {
        return camera == null ? 0 : camera.getParameters().getPreviewSize().height;
    }

    public Rect getFramingRect() {
        Point screen = new Point(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        int side = Math.min(screen.x, screen.y) * 5 / 8;
        int left = (screen.x - side) / 2;
        int top = (int) (screen.y * verticalPosition) - side / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /** The framing rectangle in preview-frame coordinates. */
    public Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        int w = getPreviewWidth(), h = getPreviewHeight();
        int sw = context.getResources().getDisplayMetrics().widthPixels;
        int sh = context.getResources().getDisplayMetrics().heightPixels;
        Rect out = new Rect(rect.left * w / sw, rect.top * h / sh, rect.right * w / sw, rect.bottom * h / sh);
        out.intersect(0, 0, w, h);
        return out;
    }
}
