/*
 * Holds the outcome of one add-camera attempt: a result code, the device id, the oldmobile value
 * reported with code 1113, and a CameraInfo slot. AddCameraByQrCodeTask creates it with code -1
 * and later replaces that code with a message outcome or 4099.
 */
package com.v2.clsdk.addcamera;

import com.v2.clsdk.model.CameraInfo;

public class AddCameraResult {

    // 结果码
    private int code;
    // 设备Id
    private String deviceId;

    /**
     * Written by AddCameraByQrCodeTask only in the 1113 error case.
     */
    private String addByAnotherAccount;

    private CameraInfo cameraInfo;

    public AddCameraResult(int code, String deviceId) {
        this.code = code;
        this.deviceId = deviceId;
    }

    public String getAddByAnotherAccount() {
        return addByAnotherAccount;
    }

    public void setAddByAnotherAccount(String addByAnotherAccount) {
        this.addByAnotherAccount = addByAnotherAccount;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

}
