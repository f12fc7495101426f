package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "imageType" setting.
 */
@Root(name = "imageType", strict = false)
public class ImageType extends BaseSettingAttribute {
}
