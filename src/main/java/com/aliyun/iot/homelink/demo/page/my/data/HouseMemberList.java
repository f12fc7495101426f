/*
 * One page of house members, filled from JSON. HouseMember is Serializable so that HouseAct can
 * put it in a Bundle when it opens the permission page.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.io.Serializable;
import java.util.List;

public class HouseMemberList{
    public int total;
    public int pageSize;
    public int pageNo;
    public List<HouseMember> data;

    public static class HouseMember implements Serializable {
        public String identityId;
        public String memberName;
        public int role;
        //1:管理员 2:非管理员
    }

}
