package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "motionTrackSensitivity" setting.
 */
@Root(name = "motionTrackSensitivity", strict = false)
public class MotionTrackSensitivity extends BaseSettingAttribute {
}
