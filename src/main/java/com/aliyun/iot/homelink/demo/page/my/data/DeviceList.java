/*
 * One page of Device records with a total count, page size and page number.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.util.List;

public class DeviceList {
    public int total;
    public int pageSize;
    public int pageNo;
    public List<Device> data;

}
