/*
 * One page of Scene entries, with page number, page size and total count.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;

import java.util.List;

public class ScenesResponse {

    public List<Scene> scenes;
    public int pageNo;
    public int pageSize;
    public int total;
}
