package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "andlink" setting.
 */
@Root(name = "andlink", strict = false)
public class Andlink extends BaseSettingAttribute {
}
