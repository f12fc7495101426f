package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "phoneNotification" setting.
 */
@Root(name = "phoneNotification", strict = false)
public class PhoneNotification extends BaseSettingAttribute {
}
