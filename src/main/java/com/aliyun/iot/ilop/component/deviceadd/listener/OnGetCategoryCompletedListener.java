/*
 * Callback for a category query: success gives the total count and the category list; failure
 * comes either as a code with two messages or as an exception.
 */
package com.aliyun.iot.ilop.component.deviceadd.listener;

import com.aliyun.iot.ilop.component.deviceadd.module.Category;

import java.util.List;

/**
 * Get Category 来获取最新的品类以及直属品类下所有的产品型号列表
 */
public interface OnGetCategoryCompletedListener {
    /**
     * 最新的品类以及直属品类下所有的产品型号列表
     *
     * @param total      品类总数量
     * @param categories 品类列表
     */
    void onSuccess(int total, List<Category> categories);

    /**
     * A coded failure carries a numeric code, a message and a sub-message; the overload below
     * carries a thrown exception instead.
     */
    void onFailed(int code, String message, String subMessage);

    void onFailed(Exception e);
}
