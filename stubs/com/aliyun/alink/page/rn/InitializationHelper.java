/*
 * Stand-in for the React Native plug-in container's set-up (the container is not rebuilt here): it
 * keeps the plug-in environment, server environment and language it was given.
 */
package com.aliyun.alink.page.rn;

import android.app.Application;

public class InitializationHelper {
    private static String pluginEnv;
    private static String serverEnv;
    private static String language;

    public static void initialize(Application application, String pluginEnv, String serverEnv, String language) {
        InitializationHelper.pluginEnv = pluginEnv;
        InitializationHelper.serverEnv = serverEnv;
        InitializationHelper.language = language;
    }

    public static String getPluginEnv() {
        return pluginEnv;
    }

    public static String getServerEnv() {
        return serverEnv;
    }

    public static String getLanguage() {
        return language;
    }
}
