/*
 * House list reply: a total count and houses, each holding a name, an id and a role.
 */
package com.aliyun.iot.homelink.demo.page.scene.api;

import java.util.List;

public class HousesResponse {

    public int total;
    public List<House> data;

    public static class House {
        public String houseName;
        public String houseId;
        public int role;
    }
}
