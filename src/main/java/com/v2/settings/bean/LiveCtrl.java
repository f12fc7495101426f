package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "liveCtrl" setting.
 */
@Root(name = "liveCtrl", strict = false)
public class LiveCtrl extends BaseSettingAttribute {
}
