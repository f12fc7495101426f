package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "bootSound" setting.
 */
@Root(name = "bootSound", strict = false)
public class BootSound extends BaseSettingAttribute {
}
