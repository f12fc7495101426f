package com.v2.proxy;

import java.lang.reflect.Method;

/** Key of a method in the SDK proxy's dispatch table: its name and parameter types. */
class ProxyUtils {
    static String getMethodSignature(Method method) {
        return com.v2.clhttpclient.utils.ProxyUtils.getMethodSignature(method);
    }
}
