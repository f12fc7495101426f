package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "bellRing" setting.
 */
@Root(name = "bellRing", strict = false)
public class BellRing extends BaseSettingAttribute {
}
