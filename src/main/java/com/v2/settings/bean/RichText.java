package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "richText" setting.
 */
@Root(name = "richText", strict = false)
public class RichText extends BaseSettingAttribute {
}
