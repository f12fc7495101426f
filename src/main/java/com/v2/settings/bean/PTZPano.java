package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "ptzPano" setting.
 */
@Root(name = "ptzPano", strict = false)
public class PTZPano extends BaseSettingAttribute {
}
