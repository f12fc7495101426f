/*
 * Stand-in for Weex's DOM node (the Weex engine is not rebuilt here): a component's type and its
 * attributes.
 */
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject {
    private final String mType;
    private final Map<String, Object> mAttrs = new HashMap<>();

    public WXDomObject(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
