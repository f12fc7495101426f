package com.v2.clhttpclient.api.model;

/**
 * Cameras of a store.
 */
public class SMBGetDeviceListResult extends SMBRequestResult {

    /**
     * One store camera: the account camera's values, sent as text, with the store's own; checkedStatus
     * comes as a number.
     */
    public static class SMBEsdDeviceInfo extends GetDeviceListResult.EsdDeviceInfo {
        private String star;
        private String token;
        private String unifiedId;
        private int checkedStatus;

        public String getStar() {
            return star;
        }

        public String getToken() {
            return token;
        }

        public String getUnifiedId() {
            return unifiedId;
        }

        public int getCheckedStatus() {
            return checkedStatus;
        }
    }
}
