package com.v2.clsdk.model;

/**
 * A doorbell became active: its address and the time.
 */
public class MessageDoorbellActive {

	private String srcId;
	private String ip;
	private int port;
	private String timestamp;

	public MessageDoorbellActive(String srcId, String ip, int port, String timestamp) {
		this.srcId = srcId;
		this.ip = ip;
		this.port = port;
		this.timestamp = timestamp;
	}
}
