package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "SDKVersion" setting.
 */
@Root(name = "SDKVersion", strict = false)
public class SDKVersion extends BaseSettingAttribute {
}
