package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "acoustoOptic" setting.
 */
@Root(name = "acoustoOptic", strict = false)
public class AcoustoOptic extends BaseSettingAttribute {
}
