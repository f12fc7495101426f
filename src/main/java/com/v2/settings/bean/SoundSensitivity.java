package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "soundSensitivity" setting; its value is a number.
 */
@Root(name = "soundSensitivity", strict = false)
public class SoundSensitivity extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}
}
