package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "p2pthumb" setting.
 */
@Root(name = "p2pthumb", strict = false)
public class P2pthumb extends BaseSettingAttribute {
}
