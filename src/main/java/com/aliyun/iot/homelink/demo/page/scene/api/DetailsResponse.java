/*
 * One page of Detail entries, plus its page number, page size and total count.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import com.aliyun.iot.homelink.demo.page.scene.entities.Detail;

import java.util.List;

public class DetailsResponse {
    public List<Detail> details;
    public int pageNo;
    public int pageSize;
    public int total;
}
