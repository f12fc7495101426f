/*
 * Keeps the name-to-plugin registry that ScanManager searches. The first registration of a name
 * wins: registering an existing name again is ignored, so replacing a plugin needs
 * unRegisterPlugin first. Lookups return null for an empty or unknown name. The map is a plain
 * HashMap with no synchronisation, shared through the singleton.
 */
package com.aliyun.iot.aep.component.scan;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ScanPluginManager {
    private Map<String, IScanPlugin> pluginMap = new HashMap<>();
    private final static String TAG = "ScanPluginManager";
    private static ScanPluginManager instance;

    public static ScanPluginManager getInstance() {
        if (instance == null) {
            synchronized (ScanPluginManager.class) {
                if (instance == null) {
                    instance = new ScanPluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * 提供外部注册插件
     * @param name 插件名称
     * @param plugin 插件实例
     */
    public void registerPlugin(String name, IScanPlugin plugin) {
        // A second registration under the same name, even with a different plugin, leaves the
        // first one in place.
        if (pluginMap.containsKey(name)) {
            return;
        } else {
            pluginMap.put(name, plugin);
        }
    }

    /**
     * 提供外部解除注册插件
     * @param name 插件名称
     */
    public void unRegisterPlugin(String name) {
        if (pluginMap != null && !pluginMap.isEmpty()) {
            pluginMap.remove(name);
        }
    }

    /**
     * Returns null both for an empty name and for a name that was never registered.
     */
    public IScanPlugin getPlugin(String name) {
        if (TextUtils.isEmpty(name) || pluginMap == null || pluginMap.isEmpty()) {
            return null;
        }
        return pluginMap.get(name);
    }

    /**
     * Returns the live map, not a copy, so callers iterate and could change the registry itself.
     */
    public Map<String, IScanPlugin> getPluginList() {
        return pluginMap;
    }


}
