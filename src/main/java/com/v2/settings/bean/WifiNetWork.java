package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "wifiNetWork" setting; its value is text.
 */
@Root(name = "wifiNetWork", strict = false)
public class WifiNetWork extends BaseSettingAttribute {

	@Element(required = false)
	private String value;

	public String getValue() {
		return value;
	}
}
