/*
 * The Java shape of a message-centre answer, three beans deep: each DataBean record carries its
 * creation time and text, and its ExtDataBean holds a DeviceBean with the product name and icon.
 * Every class only stores values, so any level may be null when the answer lacks it. Reading a
 * product name therefore means checking getExtData() and getDevice() on the way.
 */
package com.aliyun.iot.homelink.demo.page.my.message.fragment;

import java.util.List;

/**
 * One page of message-centre records (/message/center/record/query): the page number, how many
 * records the page holds, and the records with the device each one is about.
 */
public class Message {
    private int queryPageNo;
    private int count;
    private List<DataBean> data;

    public int getQueryPageNo() {
        return queryPageNo;
    }

    public void setQueryPageNo(int queryPageNo) {
        this.queryPageNo = queryPageNo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long, so a time past the int range, such as a count of milliseconds, still fits; it is
         * kept raw and not formatted here.
         */
        private long gmtCreate;
        private String body;
        /**
         * Null when the record has no extData.
         */
        private ExtDataBean extData;

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public ExtDataBean getExtData() {
            return extData;
        }

        public void setExtData(ExtDataBean extData) {
            this.extData = extData;
        }

        public static class ExtDataBean {
            private DeviceBean device;

            public DeviceBean getDevice() {
                return device;
            }

            public void setDevice(DeviceBean device) {
                this.device = device;
            }

            /**
             * Only productName and icon are mapped.
             */
            public static class DeviceBean {
                private String productName;
                private String icon;

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getIcon() {
                    return icon;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }
            }
        }
    }
}
