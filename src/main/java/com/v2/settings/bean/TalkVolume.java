package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "talkVolume" setting.
 */
@Root(name = "talkVolume", strict = false)
public class TalkVolume extends BaseSettingAttribute {
}
