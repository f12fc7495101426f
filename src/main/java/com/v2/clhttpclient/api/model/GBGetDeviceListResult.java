/*
 * Result listing a GB store's cameras as GBDeviceInfo entries, on top of the fields inherited from
 * SMBRequestResult.
 */
package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Cameras of a GB store.
 */
public class GBGetDeviceListResult extends SMBRequestResult {
    /**
     * Null when the answer has no data field; an empty list means no cameras.
     */
    private List<GBDeviceInfo> data;

    public List<GBDeviceInfo> getData() {
        return data;
    }

    /**
     * A static nested class, so each entry can be created without an outer result instance.
     */
    public static class GBDeviceInfo {
        private String deviceId;
        private String name;
        private String status;
        private String onlineStatus;
        private String model;
        private String token;
        /**
         * star and ptzType read 0 when missing; status and onlineStatus stay as text.
         */
        private int star;
        private String createTime;
        private int ptzType;

        public String getDeviceId() {
            return deviceId;
        }

        public String getName() {
            return name;
        }

        public String getStatus() {
            return status;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getModel() {
            return model;
        }

        public String getToken() {
            return token;
        }

        public int getStar() {
            return star;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getPtzType() {
            return ptzType;
        }
    }
}
