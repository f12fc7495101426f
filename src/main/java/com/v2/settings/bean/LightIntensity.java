package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "lightIntensity" setting.
 */
@Root(name = "lightIntensity", strict = false)
public class LightIntensity extends BaseSettingAttribute {
}
