/*
 * Holds four per-camera feature switches as plain booleans, each false until its setter runs; only
 * face detection and face recognition can be read back, while the other two have setters alone.
 */
package com.v2.clsdk.model;

import java.io.Serializable;

/**
 * Features the cloud enables for one camera.
 */
public class WhiteListConfig implements Serializable {

	/**
	 * Default Java serialization matches these fields by name, so their order here does not
	 * matter.
	 */
	private boolean faceDetection;
	private boolean expireRecording;
	private boolean faceRecognition;
	private boolean speechRecognition;

	public boolean isFaceDetection() {
		return faceDetection;
	}

	public void setFaceDetection(boolean faceDetection) {
		this.faceDetection = faceDetection;
	}

	public void setExpireRecording(boolean expireRecording) {
		this.expireRecording = expireRecording;
	}

	public boolean isFaceRecognition() {
		return faceRecognition;
	}

	public void setFaceRecognition(boolean faceRecognition) {
		this.faceRecognition = faceRecognition;
	}

	public void setSpeechRecognition(boolean speechRecognition) {
		this.speechRecognition = speechRecognition;
	}
}
