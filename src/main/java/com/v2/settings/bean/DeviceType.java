package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "deviceType" setting; its value is text.
 */
@Root(name = "deviceType", strict = false)
public class DeviceType extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
