package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "imageTimingLevel" setting.
 */
@Root(name = "imageTimingLevel", strict = false)
public class ImageTimingLevel extends BaseSettingAttribute {
}
