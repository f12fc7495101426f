/*
 * One motion-detection rectangle, given by id, left, top, right and bottom edges plus a
 * sensitivity and an enable value, all as plain ints with no range checks. Callers can test the
 * geometry with IsValid, copy it with clone and print it with toString.
 */
package com.v2.clsdk.model;

public class MotionRegionInfo {
	private int id;
	private int left;
	private int top;
	private int right;
	private int bottom;
	private int sensitivity;
	private int enable;

	public MotionRegionInfo(int id, int left, int top, int right, int bottom,
			int sensitivity, int enable) {
		this.id = id;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.sensitivity = sensitivity;
		this.enable = enable;
	}

	/**
	 * Valid only when right is strictly greater than left and bottom strictly greater than top;
	 * for example left 10 and right 10 gives width 0 and returns false.
	 */
	public boolean IsValid() {
		return (this.right - this.left) > 0 && (this.bottom - this.top) > 0;
	}

	/**
	 * Builds a fresh instance through the constructor instead of calling super.clone, so no
	 * CloneNotSupportedException can arise; it is protected, so only this package and subclasses
	 * can call it.
	 */
	@Override
	protected MotionRegionInfo clone() {
		return new MotionRegionInfo(this.id, this.left, this.top, this.right,
				this.bottom, this.sensitivity, this.enable);
	}

	public int getBottom() {
		return bottom;
	}

	public int getEnable() {
		return enable;
	}

	public int getId() {
		return id;
	}

	public int getLeft() {
		return left;
	}

	public int getRight() {
		return right;
	}

	public int getSensitivity() {
		return sensitivity;
	}

	public int getTop() {
		return top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setSensitivity(int sensitivity) {
		this.sensitivity = sensitivity;
	}

	public void setTop(int top) {
		this.top = top;
	}

	/**
	 * Gives output such as "[ID:1, Left:0, Top:0, Right:10, Bottom:10, Sensitivity:50, Enable:1]".
	 */
	@Override
	public String toString() {
		return "[" + String.format("ID:%s, ", id)
				+ String.format("Left:%s, ", left)
				+ String.format("Top:%s, ", top)
				+ String.format("Right:%s, ", right)
				+ String.format("Bottom:%s, ", bottom)
				+ String.format("Sensitivity:%s, ", sensitivity)
				+ String.format("Enable:%s", enable) + "]";
	}
}
