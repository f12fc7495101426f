package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "alarmBuzz" setting.
 */
@Root(name = "alarmBuzz", strict = false)
public class AlarmBuzz extends BaseSettingAttribute {
}
