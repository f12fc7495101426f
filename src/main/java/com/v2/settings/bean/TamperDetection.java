package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "tamperDetection" setting.
 */
@Root(name = "tamperDetection", strict = false)
public class TamperDetection extends BaseSettingAttribute {
}
