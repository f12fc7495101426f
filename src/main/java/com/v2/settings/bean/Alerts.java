/*
 * Reads the optional scheduleNotSendAlerts child; when the alerts element lacks it, the getter
 * returns null.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "alerts" part of a profile.
 */
@Root(name = "alerts", strict = false)
public class Alerts {

	@Element(required = false)
	private ScheduleNotSendAlerts scheduleNotSendAlerts;

	public ScheduleNotSendAlerts getScheduleNotSendAlerts() {
		return scheduleNotSendAlerts;
	}
}
