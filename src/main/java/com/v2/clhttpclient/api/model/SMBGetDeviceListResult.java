package com.v2.clhttpclient.api.model;

import java.util.List;

/**
 * Cameras of a store.
 */
public class SMBGetDeviceListResult extends SMBRequestResult {

    /**
     * One store camera; the service sends its values as text, checkedStatus as a number.
     */
    public static class SMBEsdDeviceInfo {
        private String deviceid;
        private String devicename;
        private String did;
        private String deviceStatus;
        private String limit;
        private String serviceid;
        private String servicename;
        private String iDVRDays;
        private String status;
        private String starttime;
        private String endtime;
        private String billingamount;
        private String timeZone;
        private String HDVideo;
        private String region;
        private String onlineStatus;
        private String autopayment;
        private String modelId;
        private String shareid;
        private String shareStatus;
        private String shareToOtherCount;
        private String orderStatus;
        private String paymenttype;
        private String purchaseStatus;
        private String createtime;
        private String standby;
        private String standbyStarttime;
        private String standbyEndtime;
        private String standbyServiceid;
        private String sysdate;
        private String serviceStatus;
        private String serviceStatusNew;
        private String remainingDaysToBeExpire;
        private String expireAllowPlayback;
        private String expireRecordingWhiteList;
        private String privView;
        private String serialNumber;
        private String channelNo;
        private String star;
        private String token;
        private String unifiedId;
        private int checkedStatus;
        private String deviceTag;
        private String comment;
        private String whiteListConfig;
        private String settingValues;
        private String supportValues;
        private List<ThumbnailUrl> thumbnailUrlList;
        private List<IpInfo> iplist;

        public String getDeviceid() {
            return deviceid;
        }

        public String getDevicename() {
            return devicename;
        }

        public String getDid() {
            return did;
        }

        public String getDeviceStatus() {
            return deviceStatus;
        }

        public String getLimit() {
            return limit;
        }

        public String getServiceid() {
            return serviceid;
        }

        public String getServicename() {
            return servicename;
        }

        public String getiDVRDays() {
            return iDVRDays;
        }

        public String getStatus() {
            return status;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getBillingamount() {
            return billingamount;
        }

        public String getTimeZone() {
            return timeZone;
        }

        public String getHDVideo() {
            return HDVideo;
        }

        public String getRegion() {
            return region;
        }

        public String getOnlineStatus() {
            return onlineStatus;
        }

        public String getAutopayment() {
            return autopayment;
        }

        public String getModelId() {
            return modelId;
        }

        public String getShareid() {
            return shareid;
        }

        public String getShareStatus() {
            return shareStatus;
        }

        public String getShareToOtherCount() {
            return shareToOtherCount;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public String getPurchaseStatus() {
            return purchaseStatus;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getStandby() {
            return standby;
        }

        public String getStandbyStarttime() {
            return standbyStarttime;
        }

        public String getStandbyEndtime() {
            return standbyEndtime;
        }

        public String getStandbyServiceid() {
            return standbyServiceid;
        }

        public String getSysdate() {
            return sysdate;
        }

        public String getServiceStatus() {
            return serviceStatus;
        }

        public String getServiceStatusNew() {
            return serviceStatusNew;
        }

        public String getRemainingDaysToBeExpire() {
            return remainingDaysToBeExpire;
        }

        public String getExpireAllowPlayback() {
            return expireAllowPlayback;
        }

        public String getExpireRecordingWhiteList() {
            return expireRecordingWhiteList;
        }

        public String getPrivView() {
            return privView;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public String getChannelNo() {
            return channelNo;
        }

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

        public String getDeviceTag() {
            return deviceTag;
        }

        public String getComment() {
            return comment;
        }

        public String getWhiteListConfig() {
            return whiteListConfig;
        }

        public String getSettingValues() {
            return settingValues;
        }

        public String getSupportValues() {
            return supportValues;
        }

        public List<ThumbnailUrl> getThumbnailUrlList() {
            return thumbnailUrlList;
        }

        public List<IpInfo> getIplist() {
            return iplist;
        }

        public static class ThumbnailUrl {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        public static class IpInfo {
            private String channelname;
            private String relayhost;
            private String relayport;

            public String getChannelname() {
                return channelname;
            }

            public String getRelayhost() {
                return relayhost;
            }

            public String getRelayport() {
                return relayport;
            }
        }
    }
}
