package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "autoCruise" setting.
 */
@Root(name = "autoCruise", strict = false)
public class AutoCruise extends BaseSettingAttribute {
}
