package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "macAddress" setting; its value is text.
 */
@Root(name = "macAddress", strict = false)
public class MacAddress extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
