/*
 * The value child is optional text; a missing one leaves getValue null, and unexpected children do
 * not fail parsing.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "HDVideo" setting; its value is text.
 */
@Root(name = "HDVideo", strict = false)
public class HDVideo extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
