/*
 * Binds an optional int value element; since an int cannot be null, a missing value reads as 0,
 * the same as an explicit 0.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "notificationInterval" setting; its value is a number.
 */
@Root(name = "notificationInterval", strict = false)
public class NotificationInterval extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
