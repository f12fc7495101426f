package com.aliyun.iot.aep.sdk.scan.scansurface;

import android.graphics.Rect;

import com.aliyun.iot.aep.sdk.scan.manager.camera.CameraManager;

/**
 * A scan overlay: it learns the camera it frames and tells the area it marks for decoding.
 */
public interface IScanView {
    void setCameraManager(CameraManager cameraManager);

    Rect getScanArea();
}
