package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "hlStatus" setting.
 */
@Root(name = "hlStatus", strict = false)
public class HlStatus extends BaseSettingAttribute {
}
