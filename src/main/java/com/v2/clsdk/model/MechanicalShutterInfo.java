package com.v2.clsdk.model;

/**
 * The mechanical shutter state a camera reported.
 */
public class MechanicalShutterInfo {

	private String srcId;
	private boolean open;

	public MechanicalShutterInfo(String srcId, boolean open) {
		this.srcId = srcId;
		this.open = open;
	}
}
