package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "peopleDetectionNotify" setting.
 */
@Root(name = "peopleDetectionNotify", strict = false)
public class PeopleDetectionNotify extends BaseSettingAttribute {
}
