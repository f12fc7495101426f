/*
 * Gives a scanner view the camera's framing rectangle as its scan area, so the view and the camera
 * agree on the same region; until a camera manager is set, it reports an empty rectangle.
 */
package com.aliyun.iot.aep.sdk.scan.scansurface;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

public class AScanView extends View implements IScanView {
    private CameraManager cameraManager;

    public AScanView(Context context) {
        super(context);
    }

    public AScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    @Override
    public Rect getScanArea() {
        // With no camera manager yet, the result is the zero-size rect (0,0,0,0), never null, so
        // callers need no null check.
        if (cameraManager != null) {
            return cameraManager.getFramingRect();
        } else {
            return new Rect(0, 0, 0, 0);
        }
    }
}
