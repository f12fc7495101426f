package com.aliyun.iot.ilop.page.deviceadd.category.module;

/**
 * 所有品类的标题头
 */
public class CategoryTitle {
}
