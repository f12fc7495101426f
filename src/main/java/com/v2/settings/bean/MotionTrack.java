package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "motionTrack" setting.
 */
@Root(name = "motionTrack", strict = false)
public class MotionTrack extends BaseSettingAttribute {
}
