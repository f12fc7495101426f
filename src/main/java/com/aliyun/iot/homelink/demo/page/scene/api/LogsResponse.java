/*
 * One page of Log entries, with page number, page size and total count.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import com.aliyun.iot.homelink.demo.page.scene.entities.Log;

import java.util.List;

public class LogsResponse {
    public List<Log> logs;
    public int pageNo;
    public int pageSize;
    public int total;
}
