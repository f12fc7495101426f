/*
 * Stand-in for the JS bridge's plug-in base class (the bridge's engines are not rebuilt here): the
 * context the plug-in works in.
 */
package com.aliyun.alink.sdk.jsbridge.methodexport;

import android.content.Context;

public class BaseBonePlugin {
    protected Context context;

    public void onInitialize(Context context) {
        this.context = context;
    }
}
