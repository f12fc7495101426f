/*
 * Declares the four steps of registering face data with a camera (prepare, start, stop and
 * cancel), each taking an Android Context, the camera's CameraInfo and a
 * FullRelayProxy.RegisterFaceInfoCallback for replies.
 */
package com.v2.proxy.protocol;

import android.content.Context;

import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.FullRelayProxy;

public interface FaceDetection {
	void prepareRegisterFaceInfo(Context context,CameraInfo camera, FullRelayProxy.RegisterFaceInfoCallback callback);
    void startRegisterFaceInfo(Context context,CameraInfo cameraInfo, FullRelayProxy.RegisterFaceInfoCallback callback);
    void stopRegisterFaceInfo(Context context,CameraInfo cameraInfo,FullRelayProxy.RegisterFaceInfoCallback callback);
    void cancelRegisterFaceInfo(Context context,CameraInfo cameraInfo,FullRelayProxy.RegisterFaceInfoCallback callback);

}
