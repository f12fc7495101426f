package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "PIRStatus" setting.
 */
@Root(name = "PIRStatus", strict = false)
public class PIRStatus extends BaseSettingAttribute {
}
