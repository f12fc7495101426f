/*
 * Holds a response envelope of code, msg and memo plus a DataBean payload that holds one
 * RegionConfig and a list of RegionInfo. Getters and setters let a mapper or a caller fill and
 * read it. toString nests DataBean's own toString, which in turn concatenates RegionConfig and the
 * list through their toString, so null members print as "null".
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

public class TimelineRegionResult {
    private int code;
    private String msg;
    private String memo;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMemo() {
        return memo;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "TimelineRegionResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", memo='" + memo + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        /**
         * Despite its name, this holds a single RegionConfig, not a list; the list of regions is
         * regionList.
         */
        private RegionConfig regionConfigList;
        private List<RegionInfo> regionList;

        public RegionConfig getRegionConfigList() {
            return regionConfigList;
        }

        public List<RegionInfo> getRegionList() {
            return regionList;
        }

        public void setRegionConfigList(RegionConfig regionConfigList) {
            this.regionConfigList = regionConfigList;
        }

        public void setRegionList(List<RegionInfo> regionList) {
            this.regionList = regionList;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "regionConfigList=" + regionConfigList +
                    ", regionList=" + regionList +
                    '}';
        }


    }

}
