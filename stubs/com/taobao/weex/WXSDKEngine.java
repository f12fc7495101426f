/*
 * Stand-in for Weex's engine (the Weex engine and its JS runtime are not rebuilt here): keeps the
 * configuration and the module and component classes registered by name, which page instances
 * look up when a page calls a module.
 */
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();
    private static InitConfig sConfig;
    private static Application sApplication;

    public static void initialize(Application application, InitConfig config) {
        sApplication = application;
        sConfig = config;
    }

    public static boolean isInitialized() {
        return sConfig != null;
    }

    public static InitConfig getConfig() {
        return sConfig;
    }

    public static synchronized boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are needed");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static synchronized boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are needed");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    public static synchronized Class<?> getComponent(String type) {
        return COMPONENTS.get(type);
    }
}
