package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "recordModel" setting.
 */
@Root(name = "recordModel", strict = false)
public class RecordModel extends BaseSettingAttribute {
}
