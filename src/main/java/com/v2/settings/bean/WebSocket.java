package com.v2.settings.bean;

import org.simpleframework.xml.Root;

/**
 * The "webSocket" setting.
 */
@Root(name = "webSocket", strict = false)
public class WebSocket extends BaseSettingAttribute {
}
