/*
 * Stand-in for Weex's JSCallback (the Weex engine is not rebuilt here): how a module answers the
 * page that called it.
 */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
