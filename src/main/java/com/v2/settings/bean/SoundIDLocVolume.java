package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "soundIDLocVolume" setting.
 */
@Root(name = "soundIDLocVolume", strict = false)
public class SoundIDLocVolume extends BaseSettingAttribute {
}
