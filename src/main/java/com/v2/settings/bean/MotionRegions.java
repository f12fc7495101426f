package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "motionRegions" setting; its value is text.
 */
@Root(name = "motionRegions", strict = false)
public class MotionRegions extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
