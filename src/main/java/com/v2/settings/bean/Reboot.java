package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "reboot" setting.
 */
@Root(name = "reboot", strict = false)
public class Reboot extends BaseSettingAttribute {
}
