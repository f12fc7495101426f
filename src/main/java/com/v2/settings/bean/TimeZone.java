package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "timeZone" setting; its value is text.
 */
@Root(name = "timeZone", strict = false)
public class TimeZone extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
