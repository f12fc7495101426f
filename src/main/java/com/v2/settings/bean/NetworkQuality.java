package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "networkQuality" setting.
 */
@Root(name = "networkQuality", strict = false)
public class NetworkQuality extends BaseSettingAttribute {
}
