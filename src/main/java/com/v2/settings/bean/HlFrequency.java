package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "hlFrequency" setting.
 */
@Root(name = "hlFrequency", strict = false)
public class HlFrequency extends BaseSettingAttribute {
}
