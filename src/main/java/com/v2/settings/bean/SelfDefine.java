package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "selfDefine" setting.
 */
@Root(name = "selfDefine", strict = false)
public class SelfDefine extends BaseSettingAttribute {
}
