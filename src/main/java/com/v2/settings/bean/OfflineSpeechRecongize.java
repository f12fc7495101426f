package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "offlineSpeechRecongize" setting.
 */
@Root(name = "offlineSpeechRecongize", strict = false)
public class OfflineSpeechRecongize extends BaseSettingAttribute {
}
