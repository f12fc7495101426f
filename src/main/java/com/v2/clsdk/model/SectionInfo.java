package com.v2.clsdk.model;

/**
 * Base for timeline sections (cloud or SD card): the server they are fetched from and the channel.
 */
public abstract class SectionInfo {

	protected long channelid;

	protected String downloadServer;

	public SectionInfo(String downloadServer, long channelid) {
		this.downloadServer = downloadServer;
		this.channelid = channelid;
	}

	public abstract long getStartTime();

	public abstract long getEndTime();

	public abstract String getSectionId();

	public abstract String getC_Key();

	public String getServer() {
		return downloadServer;
	}
}
