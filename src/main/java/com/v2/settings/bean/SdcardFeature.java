package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "sdcardFeature" setting.
 */
@Root(name = "sdcardFeature", strict = false)
public class SdcardFeature extends BaseSettingAttribute {
}
