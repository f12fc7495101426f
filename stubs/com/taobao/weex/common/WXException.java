/*
 * Stand-in for Weex's registration exception (the Weex engine is not rebuilt here).
 */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
