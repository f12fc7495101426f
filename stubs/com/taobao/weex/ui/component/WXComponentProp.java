/*
 * Stand-in for Weex's component property annotation (the Weex engine is not rebuilt here): marks
 * the setter of a page attribute; WXComponent.updateProperty finds setters by it.
 */
package com.taobao.weex.ui.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface WXComponentProp {
    String name();
}
