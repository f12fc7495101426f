package com.v2.settings.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A camera's settings document, "profile": its general settings and its alert settings. Either
 * is null when absent from the XML.
 */
@Root(name = "profile", strict = false)
public class Profile extends BaseProfile {

	@Element(required = false)
	private General general;

	@Element(required = false)
	private Alerts alerts;

	public General getGeneral() {
		return general;
	}

	public Alerts getAlerts() {
		return alerts;
	}
}
