package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "volumeMute" setting.
 */
@Root(name = "volumeMute", strict = false)
public class VolumeMute extends BaseSettingAttribute {
}
