package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "fullDuplexTalk" setting.
 */
@Root(name = "fullDuplexTalk", strict = false)
public class FullDuplexTalk extends BaseSettingAttribute {
}
