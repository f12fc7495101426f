package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "imageTimingSchedule" setting.
 */
@Root(name = "imageTimingSchedule", strict = false)
public class ImageTimingSchedule extends BaseSettingAttribute {
}
