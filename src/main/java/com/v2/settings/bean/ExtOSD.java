package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "extOSD" setting.
 */
@Root(name = "extOSD", strict = false)
public class ExtOSD extends BaseSettingAttribute {
}
