/*
 * Mutable message base holding an action id, two long timestamps and a status code, each read and
 * written through a plain getter and setter pair.
 */
package com.v2.clsdk.model;

public class CLGPBaseMessage {

	private String actionId;
	private long clackTime;
	private long endTime;
	public String getActionId() {
		return actionId;
	}

	public long getClackTime() {
		return clackTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Starts at 0 and stays 0 until setStatusCode is called.
	 */
	private int statusCode = 0;

	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	public void setClackTime(long clackTime) {
		this.clackTime = clackTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
