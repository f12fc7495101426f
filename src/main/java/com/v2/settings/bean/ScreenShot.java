package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "image" setting.
 */
@Root(name = "image", strict = false)
public class ScreenShot extends BaseSettingAttribute {
}
