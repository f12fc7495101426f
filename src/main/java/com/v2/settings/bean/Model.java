package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "model" setting.
 */
@Root(name = "model", strict = false)
public class Model extends BaseSettingAttribute {
}
