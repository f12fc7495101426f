package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "opticalZoom" setting.
 */
@Root(name = "opticalZoom", strict = false)
public class OpticalZoom extends BaseSettingAttribute {
}
