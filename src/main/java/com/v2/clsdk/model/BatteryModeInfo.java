/*
 * Read-only record that pairs a source id with a battery-mode flag and a battery value, all set
 * once by the constructor, with no setters.
 */
package com.v2.clsdk.model;

public class BatteryModeInfo {
	private int mBatteryValue;
	private boolean mIsBatteryMode;
	private String mSrcId;
	public BatteryModeInfo(String srcId, boolean isBatteryMode, int batteryValue){
		mSrcId = srcId;
		mIsBatteryMode = isBatteryMode;
		mBatteryValue = batteryValue;
	}
	
	public int getBatteryValue() {
		return mBatteryValue;
	}
	
	public String getSrcId() {
		return mSrcId;
	}
	public boolean isBatteryMode() {
		return mIsBatteryMode;
	}
}
