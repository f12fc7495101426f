/*
 * Stand-in for Weex's JSMethod annotation (the Weex engine is not rebuilt here): marks a module
 * method that a page may call; WXSDKInstance.callModule looks methods up by it.
 */
package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    String alias() default "_";

    boolean uiThread() default true;
}
