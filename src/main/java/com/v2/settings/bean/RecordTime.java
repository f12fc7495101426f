package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "recordTime" setting.
 */
@Root(name = "recordTime", strict = false)
public class RecordTime extends BaseSettingAttribute {
}
