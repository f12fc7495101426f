/*
 * Reads the "scheduleCloudRecord" setting's optional schedule list through Simple XML;
 * getSchedules returns that list itself, or null when absent.
 */
package com.v2.settings.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The "scheduleCloudRecord" setting: a list of schedules.
 */
@Root(name = "scheduleCloudRecord", strict = false)
public class ScheduleCloudRecord extends BaseSettingAttribute {

	@ElementList(required = false)
	private List<Schedule> schedules;

	public List<Schedule> getSchedules() {
		return schedules;
	}
}
