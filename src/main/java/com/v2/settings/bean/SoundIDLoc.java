package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "soundIDLoc" setting.
 */
@Root(name = "soundIDLoc", strict = false)
public class SoundIDLoc extends BaseSettingAttribute {
}
