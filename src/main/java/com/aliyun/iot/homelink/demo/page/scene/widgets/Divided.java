package com.aliyun.iot.homelink.demo.page.scene.widgets;

/**
 * Marks a list row that is drawn with a divider below it.
 */
public interface Divided {
}
