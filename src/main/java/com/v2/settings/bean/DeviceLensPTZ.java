package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "deviceLensPTZ" setting.
 */
@Root(name = "deviceLensPTZ", strict = false)
public class DeviceLensPTZ extends BaseSettingAttribute {
}
