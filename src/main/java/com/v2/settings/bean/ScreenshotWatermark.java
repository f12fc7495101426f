package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "screenshotWatermark" setting.
 */
@Root(name = "screenshotWatermark", strict = false)
public class ScreenshotWatermark extends BaseSettingAttribute {
}
