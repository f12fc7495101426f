package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "motionTrackBackTime" setting.
 */
@Root(name = "motionTrackBackTime", strict = false)
public class MotionTrackBackTime extends BaseSettingAttribute {
}
