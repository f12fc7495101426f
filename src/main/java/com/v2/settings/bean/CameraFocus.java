package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "cameraFocus" setting.
 */
@Root(name = "cameraFocus", strict = false)
public class CameraFocus extends BaseSettingAttribute {
}
