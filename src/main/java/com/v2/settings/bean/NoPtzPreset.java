package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "noPtzPreset" setting.
 */
@Root(name = "noPtzPreset", strict = false)
public class NoPtzPreset extends BaseSettingAttribute {
}
