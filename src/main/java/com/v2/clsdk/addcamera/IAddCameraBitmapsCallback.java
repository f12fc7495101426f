/*
 * Receives the rendered QR bitmaps plus a controller to report the camera's scan.
 */
package com.v2.clsdk.addcamera;

import android.graphics.Bitmap;

public interface IAddCameraBitmapsCallback {
    void showBitmaps(AddCameraByQrCodeTask.IAddCameraByQrCodeController controller,
                     Bitmap[] bitmaps);
}
