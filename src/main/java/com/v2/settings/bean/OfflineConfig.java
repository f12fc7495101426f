package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "offlineConfig" setting.
 */
@Root(name = "offlineConfig", strict = false)
public class OfflineConfig extends BaseSettingAttribute {
}
