package com.aliyun.iot.aep.sdk.scan.manager;

/**
 * Told what the scanner decoded, from the camera or from an album picture.
 */
public interface OnDecodeOverListener {
    void onDecodeSucess(String result);

    void onDecodeSucessFormPic(String result);

    void onDecodeFailFromPic();
}
