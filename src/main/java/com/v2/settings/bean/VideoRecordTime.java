package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "videoRecordTime" setting.
 */
@Root(name = "videoRecordTime", strict = false)
public class VideoRecordTime extends BaseSettingAttribute {
}
