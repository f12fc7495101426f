package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "antiFlicker" setting; its value is a number.
 */
@Root(name = "antiFlicker", strict = false)
public class AntiFlicker extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
