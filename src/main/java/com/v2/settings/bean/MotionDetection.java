/*
 * Stores the motionDetection text value from an optional child; null means the document had none,
 * and extra children are ignored.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "motionDetection" setting; its value is text.
 */
@Root(name = "motionDetection", strict = false)
public class MotionDetection extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
