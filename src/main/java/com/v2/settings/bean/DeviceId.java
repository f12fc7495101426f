package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "deviceId" setting.
 */
@Root(name = "deviceId", strict = false)
public class DeviceId extends BaseSettingAttribute {
}
