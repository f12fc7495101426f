package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "PIRSensitivity" setting.
 */
@Root(name = "PIRSensitivity", strict = false)
public class PIRSensitivity extends BaseSettingAttribute {
}
