/*
 * Zoom settings holding a ratio and x and y offsets; only the ratio is range-checked.
 */
package com.v2.clsdk.model;

public class MagicZoomInfo {
	private int ratio;
	private int xOffset;
	private int yOffset;

	/**
	 * Inclusive limits enforced by setRatio.
	 */
	public static final int Ratio_Min = 1000;
	public static final int Ratio_Max = 8000;


	public MagicZoomInfo(int ratio, int xOffset, int yOffset) {
		// Goes through setRatio, so an out-of-range ratio makes the constructor throw.
		this.setRatio(ratio);
		this.setXOffset(xOffset);
		this.setYOffset(yOffset);
	}

	public int getRatio() {
		return ratio;
	}

	public int getXOffset() {
		return xOffset;
	}

	public int getYOffset() {
		return yOffset;
	}

	public void setRatio(int ratio) {
		// For example 999 or 8001 throws IllegalArgumentException, while 1000 and 8000 are
		// accepted.
		if (ratio < Ratio_Min || ratio > Ratio_Max) {
			throw new IllegalArgumentException(
					String.format(
							"Invalid magic zoom ratio: %s, the value should be between %s and %s.",
							ratio, Ratio_Min, Ratio_Max));
		}
		this.ratio = ratio;
	}

	public void setXOffset(int xOffset) {
		this.xOffset = xOffset;
	}

	public void setYOffset(int yOffset) {
		this.yOffset = yOffset;
	}
}
