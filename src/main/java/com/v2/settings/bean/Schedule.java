package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One entry of a schedule list; the camera names its value "scheduleValue", which is read as
 * "value".
 */
@Root(name = "schedule", strict = false)
public class Schedule {

	@Element(required = false)
	private String value;
}
