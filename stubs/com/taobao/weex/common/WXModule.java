/*
 * Stand-in for Weex's module base class (the Weex engine is not rebuilt here): a module knows the
 * page instance that called it.
 */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
