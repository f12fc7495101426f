/*
 * Stand-in for the JS bridge's plug-in registry (the bridge's engines are not rebuilt here): keeps
 * the plug-in class registered under each name.
 */
package com.aliyun.alink.sdk.jsbridge;

import java.util.HashMap;
import java.util.Map;

public class BonePluginRegistry {
    private static final Map<String, Class<?>> PLUGINS = new HashMap<>();

    public static void register(String name, Class<?> plugin) {
        PLUGINS.put(name, plugin);
    }

    public static Class<?> getPlugin(String name) {
        return PLUGINS.get(name);
    }
}
