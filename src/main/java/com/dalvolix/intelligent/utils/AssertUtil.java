/*
 * Throws the caller-supplied exception, keeping its own checked type, when the object is null.
 */
package com.dalvolix.intelligent.utils;

public class AssertUtil {
    public static <T extends Exception> void throwIfNull(Object obj, T e) throws T {
        if (obj == null) {
            throw e;
        }
    }
}
