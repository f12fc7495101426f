/*
 * Links the preview surface lifecycle to a MZXingManager. When the surface is created, it opens
 * the camera once and sets the manager's hasSurface flag. When the surface is destroyed, it clears
 * the flag, so the next wakeup waits for a new surface.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.view.SurfaceHolder;

import com.aliyun.iot.aep.sdk.scan.utils.MoZXingLog;

public class MySurfaceHolderCallback implements SurfaceHolder.Callback {
    private MZXingManager mZxingManager;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MoZXingLog.Logd("surfacecallback", "--surfaceCreated");
        if (mZxingManager != null) {

            try {
                // If initCamera throws, the exception is printed here and hasSurface stays false.
                if (null != mZxingManager && !mZxingManager.hasSurface) {
                    mZxingManager.initCamera(holder);
                    mZxingManager.hasSurface = true;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MoZXingLog.Logd("surfacecallback", "--surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MoZXingLog.Logd("surfacecallback", "--surfaceDestroyed");
        // Requires the manager to be set; wakeup always sets it before registering this callback.
        mZxingManager.hasSurface = false;
    }

    public void setZxingManager(MZXingManager zxingManager) {
        mZxingManager = zxingManager;
    }
}
