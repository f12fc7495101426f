package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "idLocBackTime" setting.
 */
@Root(name = "idLocBackTime", strict = false)
public class IdLocBackTime extends BaseSettingAttribute {
}
