/*
 * Callback for a product query, with the same shape as the category callback: a total with
 * products, or a coded or exception failure.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

import com.aliyun.iot.ilop.component.deviceadd.module.Product;

import java.util.List;

public interface OnGetProductCompletedListener {
    /**
     * 直属品类下所有的产品型号列表
     * @param total 品类下所有的型号总数量
     * @param products 品类列表
     */
    void onSuccess(int total, List<Product> products);

    void onFailed(int code, String message, String subMessage);
    void onFailed(Exception e);
}
