/*
 * Stand-in for the JS bridge's mark of a method that pages may call.
 */
package com.aliyun.alink.sdk.jsbridge.methodexport;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MethodExported {
}
