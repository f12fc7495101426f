/*
 * Hands a scanned code to the first matching plugin registered in ScanPluginManager. executePlugin
 * tries mPluginName first. It then tries every registered plugin when no list is given, each
 * listed name in sorted order when there are several, or the single listed name. The first plugin
 * whose executePlugin accepts the code gets dealCode and ends the search. matchPlugin reads the
 * static mContext, so it has a context only while executePlugin is running.
 */
package com.aliyun.iot.aep.component.scan;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class ScanManager {

    private final static String TAG = "ScanManager";
    private static ArrayList<ScanPluginBean> mPluginNameList = new ArrayList<>();
    public static final String PLUGIN_NAME_LIST = "pluginNameList";
    public static final String PLUGIN_NAME = "pluginName";
    private static boolean mForResult = false;
    /**
     * When non-empty, this name is tried before any list or registry search.
     */
    private static String mPluginName;
    private static Context mContext;
    private static ScanManager instance = null;

    /**
     * Double-checked creation. The field is not volatile, and all state is static anyway, so every
     * instance shares it.
     */
    public static ScanManager getInstance() {
        if (instance == null) {
            synchronized (ScanManager.class) {
                if (instance == null) {
                    instance = new ScanManager();
                }
            }
        }
        return instance;
    }

    public boolean executePlugin(Context context, String code, ArrayList<ScanPluginBean> pluginNameList) {

        Log.i(TAG, "code = " + code);
        // Context and list are stored in statics, so each call replaces them for every later
        // match. The context is cleared again when this call returns.
        mContext = context;
        mPluginNameList = pluginNameList;
        try {

        //code 为空
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        //通过pluginName寻找插件
        if (!TextUtils.isEmpty(mPluginName)) {
            if (matchPlugin(code, mPluginName)) {
                return true;
            }
        }

        // With no list, plugins are tried in HashMap iteration order, so which of several
        // accepting plugins wins is unspecified.
        if (mPluginNameList == null || mPluginNameList.isEmpty()) {
            //遍历匹配插件
            Map<String, IScanPlugin> map = ScanPluginManager.getInstance().getPluginList();
            for (Map.Entry<String, IScanPlugin> entry : map.entrySet()) {
                IScanPlugin plugin = entry.getValue();
                if (plugin != null) {
                    if (plugin.executePlugin(mContext, code)) {
                        plugin.dealCode(mContext, code);
                        return true;
                    }
                }
            }
        } else if (mPluginNameList.size() > 1) {
            // Sorts the caller's own list in place using ScanPluginBean's natural ordering, so the
            // caller sees the reordered list.
            Collections.sort(mPluginNameList);

            for (int i = 0; i < mPluginNameList.size(); i++) {
                if (matchPlugin(code, mPluginNameList.get(i).name)) {
                    return true;
                }

            }
        } else {
            // A one-element list needs no sort; the single name is tried directly.
            if (matchPlugin(code, mPluginNameList.get(0).name)) {
                return true;
            }
        }
        return false;
        } finally {
            // Runs on every return path, including the early ones, so later matchPlugin calls
            // outside this method get a null context.
            mContext = null;
        }
    }

    /**
     * 寻找插件
     *
     * @param code 扫描结果code
     * @param pluginName 插件名称
     * @return 匹配到true,匹配不到false
     */
    private static boolean matchPlugin(String code, String pluginName) {
        // An empty name, or a name with no registered plugin, counts as no match.
        if (TextUtils.isEmpty(pluginName)) {
            return false;
        }

        IScanPlugin plugin = ScanPluginManager.getInstance().getPlugin(pluginName);
        if (plugin != null && plugin.executePlugin(mContext, code)) {
            plugin.dealCode(mContext, code);
            return true;
        }
        return false;
    }

    /**
     * 提供外部注册插件
     *
     * @param name 插件名称
     * @param plugin 插件实例
     */
    public void registerPlugin(String name, IScanPlugin plugin) {
        ScanPluginManager.getInstance().registerPlugin(name, plugin);
    }

    /**
     * 提供外部解除注册插件
     *
     * @param name 插件名称
     */
    public void unRegisterPlugin(String name) {
        ScanPluginManager.getInstance().unRegisterPlugin(name);
    }

}
