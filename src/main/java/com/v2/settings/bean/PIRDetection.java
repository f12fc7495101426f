/*
 * Holds the PIRDetection text value from an optional child element; getValue returns null if it
 * was absent, and unknown children are skipped.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "PIRDetection" setting; its value is text.
 */
@Root(name = "PIRDetection", strict = false)
public class PIRDetection extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
