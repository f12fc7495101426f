package com.v2.clsdk.model;

/**
 * A customized message a camera sent: its text as received.
 */
public class CustomizedMessageInfo {

	private String srcId;
	private String message;

	public CustomizedMessageInfo(String srcId, String message) {
		this.srcId = srcId;
		this.message = message;
	}
}
