package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "hlPeroid" setting.
 */
@Root(name = "hlPeroid", strict = false)
public class HlPeroid extends BaseSettingAttribute {
}
