package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "description" setting.
 */
@Root(name = "description", strict = false)
public class Description extends BaseSettingAttribute {
}
