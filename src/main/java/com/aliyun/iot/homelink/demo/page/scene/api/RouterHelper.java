/*
 * Holds one route string constant, EDIT_SCENE, for use by other code.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

public class RouterHelper {
    public static final String EDIT_SCENE = "link://router/scene";
}
