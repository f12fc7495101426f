package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "sdCard" setting.
 */
@Root(name = "sdCard", strict = false)
public class SdCard extends BaseSettingAttribute {
}
