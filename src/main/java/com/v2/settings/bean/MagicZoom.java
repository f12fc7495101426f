package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "magicZoom" setting.
 */
@Root(name = "magicZoom", strict = false)
public class MagicZoom extends BaseSettingAttribute {
}
