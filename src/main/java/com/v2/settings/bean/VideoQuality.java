package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "videoQuality" setting.
 */
@Root(name = "videoQuality", strict = false)
public class VideoQuality extends BaseSettingAttribute {
}
