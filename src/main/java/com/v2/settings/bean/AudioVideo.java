package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "audioVideo" setting.
 */
@Root(name = "audioVideo", strict = false)
public class AudioVideo extends BaseSettingAttribute {
}
