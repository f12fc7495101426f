package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "g4NetWork" setting.
 */
@Root(name = "g4NetWork", strict = false)
public class G4NetWork extends BaseSettingAttribute {
}
