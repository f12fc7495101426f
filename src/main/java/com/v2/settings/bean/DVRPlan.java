package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "DVRPlan" setting.
 */
@Root(name = "DVRPlan", strict = false)
public class DVRPlan extends BaseSettingAttribute {
}
