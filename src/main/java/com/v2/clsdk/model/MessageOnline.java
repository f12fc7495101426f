package com.v2.clsdk.model;

/**
 * A camera came online: its address, the time and its channel.
 */
public class MessageOnline {

	private String srcId;
	private String ip;
	private int port;
	private String timestamp;
	private String channelNo;

	public MessageOnline(String srcId, String ip, int port, String timestamp, String channelNo) {
		this.srcId = srcId;
		this.ip = ip;
		this.port = port;
		this.timestamp = timestamp;
		this.channelNo = channelNo;
	}
}
