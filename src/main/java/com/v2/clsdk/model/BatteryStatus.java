package com.v2.clsdk.model;

/**
 * The battery value a camera reported.
 */
public class BatteryStatus {

	private String srcId;
	private String batteryValue;

	public BatteryStatus(String srcId, String batteryValue) {
		this.srcId = srcId;
		this.batteryValue = batteryValue;
	}
}
