package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "zoomRatio" setting.
 */
@Root(name = "zoomRatio", strict = false)
public class ZoomRatio extends BaseSettingAttribute {
}
