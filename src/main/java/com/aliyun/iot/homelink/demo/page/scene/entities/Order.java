package com.aliyun.iot.homelink.demo.page.scene.entities;

/**
 * One move in a reordered scene list, sent in /scene/list/reorder's newOrders.
 */
public class Order {
    public String sceneId;
    public int fromOrder;
    public int toOrder;
}
