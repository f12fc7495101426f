package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "selfUnreg" setting.
 */
@Root(name = "selfUnreg", strict = false)
public class SelfUnreg extends BaseSettingAttribute {
}
