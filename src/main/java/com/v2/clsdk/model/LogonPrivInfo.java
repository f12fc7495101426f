/*
 * Simple XML maps the item's child elements onto these fields. Every element is optional: a
 * missing string stays null and a missing number stays 0. strict = false lets unknown child
 * elements pass without error.
 */
package com.v2.clsdk.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One product privileges entry ("item").
 */
@Root(name = "item", strict = false)
public class LogonPrivInfo {

	@Element(required = false)
	private String oemInformation;

	@Element(required = false)
	private String softwareId;

	@Element(required = false)
	private int keyStatus;

	@Element(required = false)
	private int content;

	public String getOemInformation() {
		return oemInformation;
	}

	public String getSoftwareId() {
		return softwareId;
	}

	public int getKeyStatus() {
		return keyStatus;
	}

	public int getContent() {
		return content;
	}
}
