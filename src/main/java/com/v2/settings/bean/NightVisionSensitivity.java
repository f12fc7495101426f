package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "nightVisionSensitivity" setting.
 */
@Root(name = "nightVisionSensitivity", strict = false)
public class NightVisionSensitivity extends BaseSettingAttribute {
}
