package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "timeOSD" setting.
 */
@Root(name = "timeOSD", strict = false)
public class TimeOSD extends BaseSettingAttribute {
}
