/*
 * Reply shape with a numeric code, an id, and data kept as a string.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

public class SceneFireResponse {
    public int code;
    public String id;
    public String data;
}
