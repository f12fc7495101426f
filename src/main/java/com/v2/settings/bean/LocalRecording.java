package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "localRecording" setting.
 */
@Root(name = "localRecording", strict = false)
public class LocalRecording extends BaseSettingAttribute {
}
