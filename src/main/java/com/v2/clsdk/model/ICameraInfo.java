/*
 * Serializable camera description with a source id, share id, name, online flag and a device
 * status. Several capability checks (force update, update available, public camera) always return
 * false here.
 */
package com.v2.clsdk.model;

import java.io.Serializable;

public class ICameraInfo implements Serializable {
	protected String srcId;
	protected String shareId;
	protected String name = "";
	protected boolean online = true;
 	/**
 	 * 1 is the default, so a new instance reports the schedule as on.
 	 */
 	protected int deviceStatus = 1;

	public String getName() {
		// A null or empty name comes back as a single space, so callers never get an empty display
		// name.
		if (this.name == null || this.name.isEmpty())
			return " ";
		return this.name;
	}

	public String getShareId() {
		return this.shareId;
	}

	public String getSrcId() {
		return this.srcId;
	}

	public boolean isForceUpdate() {
		return false;
	}

	public boolean isHaveUpdate() {
		return false;
	}

	public boolean isOnline() {
		return this.online;
	}

	public boolean isPublicCamera() {
		return false;
	}

	/**
	 * Only status 1 counts as on; for example 0 or 2 gives false.
	 */
	public boolean isScheduleOn() {
		return deviceStatus == 1 ? true : false;
	}

	public void setDeviceStatus(int deviceStatus){
		this.deviceStatus = deviceStatus;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

}
