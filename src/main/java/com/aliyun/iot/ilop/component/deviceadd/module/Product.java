/*
 * Plain data holder for one product record; categoryId is a boxed Long and so may be null, unlike
 * the primitive numeric fields.
 */
package com.aliyun.iot.ilop.component.deviceadd.module;

public class Product {
    public String categoryKey;
    public String categoryName;
    public long gmtCreate;
    public long gmtModified;
    public long id;
    public String name;
    public String productKey;
    public Long categoryId;
    public String description;
    public String productModel;
    public int netType;
    public int nodeType;
    public String tenantId;
}
