package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "fisheyeInstallPos" setting.
 */
@Root(name = "fisheyeInstallPos", strict = false)
public class FisheyeInstallPos extends BaseSettingAttribute {
}
