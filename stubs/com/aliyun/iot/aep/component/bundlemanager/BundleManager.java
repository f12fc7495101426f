/*
 * Stand-in for the plug-in bundle manager (not served by any registry): it answers a plug-in's
 * configuration (JSON text) from the file <cache>/bundles/<cid>.json, or null when there is none.
 */
package com.aliyun.iot.aep.component.bundlemanager;

import android.content.Context;

import java.io.File;

public class BundleManager {
    private static BundleManager instance;
    private final File dir;

    private BundleManager(Context context) {
        dir = new File(context.getCacheDir(), "bundles");
    }

    public static synchronized BundleManager instance(Context context) {
        if (instance == null) instance = new BundleManager(context.getApplicationContext());
        return instance;
    }

    public void getPluginConfig(String cid, IResultListener listener) {
        File file = new File(dir, cid + ".json");
        listener.onResult(file.isFile() ? new BundleFileHelper().readFile(file) : null);
    }
}
