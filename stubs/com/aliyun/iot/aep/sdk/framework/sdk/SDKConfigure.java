/*
 * Stand-in for the IoT app SDK framework's configuration of one SDK delegate (not served by any
 * registry): its name and its settings.
 */
package com.aliyun.iot.aep.sdk.framework.sdk;

import java.util.HashMap;
import java.util.Map;

public class SDKConfigure {
    public String name;
    public Map<String, String> args = new HashMap<>();
}
