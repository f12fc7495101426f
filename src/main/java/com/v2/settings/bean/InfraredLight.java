package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "infraredLight" setting.
 */
@Root(name = "infraredLight", strict = false)
public class InfraredLight extends BaseSettingAttribute {
}
