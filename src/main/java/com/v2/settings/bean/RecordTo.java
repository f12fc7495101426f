package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "recordTo" setting.
 */
@Root(name = "recordTo", strict = false)
public class RecordTo extends BaseSettingAttribute {
}
