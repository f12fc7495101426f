/*
 * Mutable pair of a camera id string and an int type; its fields are package-private.
 */
package com.v2.clsdk.model;

public class EsdCheckCameraInfo {

	String sCameraId;
	int iType;

	public int getiType() {
		return iType;
	}

	public String getsCameraId() {
		return sCameraId;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}

	public void setsCameraId(String sCameraId) {
		this.sCameraId = sCameraId;
	}

}
