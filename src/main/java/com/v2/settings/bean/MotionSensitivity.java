package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "motionSensitivity" setting; its value is a number.
 */
@Root(name = "motionSensitivity", strict = false)
public class MotionSensitivity extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}
}
