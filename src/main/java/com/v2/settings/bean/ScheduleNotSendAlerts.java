/*
 * Reads the "scheduleNotSendAlerts" setting's optional list of Schedule entries through Simple
 * XML; getSchedules returns that same list, or null when absent.
 */
package com.v2.settings.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The "scheduleNotSendAlerts" setting: a list of schedules.
 */
@Root(name = "scheduleNotSendAlerts", strict = false)
public class ScheduleNotSendAlerts extends BaseSettingAttribute {

	@ElementList(required = false)
	private List<Schedule> schedules;

	public List<Schedule> getSchedules() {
		return schedules;
	}
}
