// Stand-in for the camera vendor's proxy helper: a method's signature, name plus parameter types.
package com.v2.clhttpclient.utils;

import java.lang.reflect.Method;

public class ProxyUtils {
    public static String getMethodSignature(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        for (Class<?> c : method.getParameterTypes()) sb.append(c.getName()).append(',');
        return sb.append(')').toString();
    }
}
