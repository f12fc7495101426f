package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "wifiQuality" setting; its value is a number.
 */
@Root(name = "wifiQuality", strict = false)
public class WifiQuality extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}
}
