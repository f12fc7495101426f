package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "imageTimingLevels" setting.
 */
@Root(name = "imageTimingLevels", strict = false)
public class ImageTimingLevels extends BaseSettingAttribute {
}
