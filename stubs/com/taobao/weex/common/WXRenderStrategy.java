/*
 * Stand-in for Weex's render strategy (the Weex engine is not rebuilt here).
 */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC, APPEND_ONCE
}
