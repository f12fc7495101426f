package com.v2.clsdk.model;

/**
 * Statistics event with a type code and a text, sent as JSON of its fields.
 */
public class CLGPLibMessage extends CLGPBaseMessage {

	private int type;
	private String msg;

	public void setType(int type) {
		this.type = type;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
