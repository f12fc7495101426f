package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "autoTracking" setting.
 */
@Root(name = "autoTracking", strict = false)
public class AutoTracking extends BaseSettingAttribute {
}
