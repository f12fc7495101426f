package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "peopleDetection" setting.
 */
@Root(name = "peopleDetection", strict = false)
public class PeopleDetection extends BaseSettingAttribute {
}
