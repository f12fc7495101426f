package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "log" setting.
 */
@Root(name = "log", strict = false)
public class Log extends BaseSettingAttribute {
}
