package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "soundIDLocDuration" setting.
 */
@Root(name = "soundIDLocDuration", strict = false)
public class SoundIDLocDuration extends BaseSettingAttribute {
}
