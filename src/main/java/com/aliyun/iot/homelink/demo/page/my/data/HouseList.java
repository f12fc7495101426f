/*
 * One page of the user's houses as /homelink/house/list answers it, filled from JSON. House is
 * Serializable so that a picked house can be returned in an Intent.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.io.Serializable;
import java.util.List;

public class HouseList {
    public int total;
    public int pageSize;
    public int pageNo;
    public List<House> data;

    public List<House> getData() {
        return data;
    }

    public static class House implements Serializable {
        public String houseId;
        public String houseName;
        //1:管理员 2:非管理员
        public int role;

        public String getHouseName() {
            return houseName;
        }
    }
}
