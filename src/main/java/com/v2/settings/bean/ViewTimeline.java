package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "viewTimeline" setting.
 */
@Root(name = "viewTimeline", strict = false)
public class ViewTimeline extends BaseSettingAttribute {
}
