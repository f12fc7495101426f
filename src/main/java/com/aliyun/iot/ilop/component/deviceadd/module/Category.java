/*
 * Plain data holder for one category record, with public mutable fields and long numeric ids and
 * timestamps.
 */
package com.aliyun.iot.ilop.component.deviceadd.module;

public class Category {
    public String categoryKey;
    public String categoryName;
    public String image;
    public String panelTemplateId;
    public long gmtCreate;
    public long gmtModified;
    public long superId;
    public long id;
}
