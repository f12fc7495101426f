package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "mechicalShutter" setting.
 */
@Root(name = "mechicalShutter", strict = false)
public class MechicalShutter extends BaseSettingAttribute {
}
