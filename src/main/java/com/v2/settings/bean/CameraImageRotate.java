/*
 * Binds an optional int value element; when the XML omits it the field stays 0, and unknown
 * children are ignored.
 */
package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The "cameraImageRotate" setting; its value is a number.
 */
@Root(name = "cameraImageRotate", strict = false)
public class CameraImageRotate extends BaseSettingAttribute {

	@Element(required = false)
	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}
}
