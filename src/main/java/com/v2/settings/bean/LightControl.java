package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "light" setting.
 */
@Root(name = "light", strict = false)
public class LightControl extends BaseSettingAttribute {
}
