/*
 * Reads the "scheduleMute" setting's optional list of Schedule entries through Simple XML;
 * getSchedules returns it directly, or null when missing.
 */
package com.v2.settings.bean;

import java.util.List;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The "scheduleMute" setting: a list of schedules.
 */
@Root(name = "scheduleMute", strict = false)
public class ScheduleMute extends BaseSettingAttribute {

	@ElementList(required = false)
	private List<Schedule> schedules;

	public List<Schedule> getSchedules() {
		return schedules;
	}
}
