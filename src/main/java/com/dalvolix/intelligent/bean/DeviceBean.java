/*
 * Holds one page of a device list: page size, page number, total and the list of DataBean entries,
 * each optionally carrying a RoomInfoBean. Every type here is Serializable, so a whole page can go
 * through Java serialization; that only works while every nested field type stays serializable
 * too. Besides plain accessors, DataBean holds list UI state (isCheck, value). Its
 * getDrawableResId maps categoryImage to a bundled drawable by substring match and caches the
 * match in drawableResId.
 */
package com.dalvolix.intelligent.bean;

import android.text.TextUtils;

import com.dalvolix.intelligent.R;

import java.io.Serializable;
import java.util.List;

/**
 * The three counters are stored exactly as set; nothing here checks that pageNo or pageSize agree
 * with total or with the size of data.
 */
public class DeviceBean implements Serializable{

    private int pageSize;
    private int total;
    private int pageNo;
    /**
     * Null unless set; getData hands back the held list reference itself, so changes through it
     * affect this bean.
     */
    private List<DataBean> data;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One device record. The gmt fields are longs stored unchanged, and status and owned are plain
     * ints with no range check here.
     */
    public static class DataBean implements Serializable {
        private long gmtModified;
        private long gmtCreate;
        private int status;
        /**
         * Nested room record, null unless set.
         */
        private RoomInfoBean roomInfo;
        private String categoryImage;
        private String productModel;
        private int owned;
        private String netType;
        private String deviceName;
        private String productKey;
        private String nickName;
        private String nodeType;
        private String iotId;
        private String productName;
        private String thingType;
        private String identityId;
        private String identityAlias;
        /**
         * Read through isCommone() and written through setCommone(), whose names drop the is
         * prefix.
         */
        private boolean isCommone;
        private boolean isCheck = false;//默认不可选中
        /**
         * Cache for getDrawableResId. It starts at the no-match fallback drawable and changes only
         * when a categoryImage key matches or setDrawableResId is called.
         */
        private int drawableResId = R.drawable.a1526474080839;
        public static final int TYPE_EDIT = -99;//编辑
        public static final int TYPE_DEF = 99;//默认显示
        /**
         * Free-form extra text, not included in toString.
         */
        private String value;

        /**
         * Finds the icon by testing categoryImage against a fixed chain of substrings, where the
         * first match wins, and stores that drawable in drawableResId before returning it.
         * Example: a categoryImage containing 1526474025826 fails the first test and passes the
         * second, so R.drawable.a1526474025826 is stored and returned.
         */
        public int getDrawableResId() {
            // A null or empty categoryImage skips matching entirely and returns the cached
            // drawableResId, which is the fallback drawable unless something was stored earlier.
            if (!TextUtils.isEmpty(getCategoryImage())) {
                // Order matters: contains() tests substrings, so a string holding two keys always
                // resolves to the earlier branch.
                if (categoryImage.contains("1526473803736")) {
                    setDrawableResId(R.drawable.a1526473803736);
                }else if (categoryImage.contains("1526474025826")) {
                    setDrawableResId(R.drawable.a1526474025826);
                } else if (categoryImage.contains("1526474080839")) {
                    setDrawableResId(R.drawable.a1526474080839);
                }else if (categoryImage.contains("1526474139969")) {
                    setDrawableResId(R.drawable.a1526474139969);
                }else if (categoryImage.contains("1526474232425")) {
                    setDrawableResId(R.drawable.a1526474232425);
                }else if (categoryImage.contains("1526474279489")) {
                    setDrawableResId(R.drawable.a1526474279489);
                }else if (categoryImage.contains("1526474303764")) {
                    setDrawableResId(R.drawable.a1526474303764);
                }else if (categoryImage.contains("1526474414865")) {
                    setDrawableResId(R.drawable.a1526474414865);
                }else if (categoryImage.contains("1526474453272")) {
                    setDrawableResId(R.drawable.a1526474453272);
                }else if (categoryImage.contains("1526474491770")) {
                    setDrawableResId(R.drawable.a1526474491770);
                }else if (categoryImage.contains("1526474549258")) {
                    setDrawableResId(R.drawable.a1526474549258);
                }else if (categoryImage.contains("1526474580053")) {
                    setDrawableResId(R.drawable.a1526474580053);
                }else if (categoryImage.contains("1526474600174")) {
                    setDrawableResId(R.drawable.a1526474600174);
                }else if (categoryImage.contains("1526474681564.")) {
                    setDrawableResId(R.drawable.a1526474681564);
                }else if (categoryImage.contains("1526474704326")) {
                    setDrawableResId(R.drawable.a1526474704326);
                }else if (categoryImage.contains("1526474729419")) {
                    setDrawableResId(R.drawable.a1526474729419);
                }else if (categoryImage.contains("1526474748681")) {
                    setDrawableResId(R.drawable.a1526474748681);
                }else if (categoryImage.contains("1526474779538")) {
                    setDrawableResId(R.drawable.a1526474779538);
                }else if (categoryImage.contains("1526474796582")) {
                    setDrawableResId(R.drawable.a1526474796582);
                }else if (categoryImage.contains("1526474826913")) {
                    setDrawableResId(R.drawable.a1526474826913);
                }else if (categoryImage.contains("1526610612985")) {
                    setDrawableResId(R.drawable.a1526610612985);
                }else if (categoryImage.contains("1528857073818")) {
                    setDrawableResId(R.drawable.a1528857073818);
                }else if (categoryImage.contains("1528857257781")) {
                    setDrawableResId(R.drawable.a1528857257781);
                }else if (categoryImage.contains("1528857307342")) {
                    setDrawableResId(R.drawable.a1528857307342);
                }else if (categoryImage.contains("1529911772001")) {
                    setDrawableResId(R.drawable.a1529911772001);
                }else if (categoryImage.contains("1529911937342")) {
                    setDrawableResId(R.drawable.a1529911937342);
                }else if (categoryImage.contains("1531122960411")) {
                    setDrawableResId(R.drawable.a1531122960411);
                }else if (categoryImage.contains("1531123722439")) {
                    setDrawableResId(R.drawable.a1531123722439);
                }else if (categoryImage.contains("1531124576134")) {
                    setDrawableResId(R.drawable.a1531124576134);
                }else if (categoryImage.contains("1531124904019")) {
                    setDrawableResId(R.drawable.a1531124904019);
                }else if (categoryImage.contains("1535700725794")) {
                    setDrawableResId(R.drawable.a1535700725794);
                }else if (categoryImage.contains("1540532414706")) {
                    setDrawableResId(R.drawable.a1540532414706);
                }else if (categoryImage.contains("1540532581601")) {
                    setDrawableResId(R.drawable.a1540532581601);
                }else if (categoryImage.contains("1540532610384")) {
                    setDrawableResId(R.drawable.a1540532610384);
                }else if (categoryImage.contains("1540532689405")) {
                    setDrawableResId(R.drawable.a1540532689405);
                }else if (categoryImage.contains("1540532706451")) {
                    setDrawableResId(R.drawable.a1540532706451);
                }else if (categoryImage.contains("1540532716835")) {
                    setDrawableResId(R.drawable.a1540532716835);
                }else if (categoryImage.contains("1540535094016")) {
                    setDrawableResId(R.drawable.a1540535094016);
                }else if (categoryImage.contains("1541577345956")) {
                    setDrawableResId(R.drawable.a1541577345956);
                }else if (categoryImage.contains("1541996974658")) {
                    setDrawableResId(R.drawable.a1541996974658);
                }else if (categoryImage.contains("1542009116647")) {
                    setDrawableResId(R.drawable.a1542009116647);
                }else if (categoryImage.contains("1542785157072")) {
                    setDrawableResId(R.drawable.a1542785157072);
                }else {
                    // When no key matches, a fixed fallback drawable is returned without being
                    // stored, so drawableResId keeps its previous value.
                    return R.drawable.a1526474080839;
                }
            }
            // Reached after a match, returning the value just stored, or directly when
            // categoryImage is empty.
            return drawableResId;
        }

        /**
         * Lets callers preset the icon, but any later getDrawableResId call with a matching
         * categoryImage overwrites it.
         */
        public void setDrawableResId(int drawableResId) {
            this.drawableResId = drawableResId;
        }

        public long getGmtModified() {
            return gmtModified;
        }

        public void setGmtModified(long gmtModified) {
            this.gmtModified = gmtModified;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }

        public void setGmtCreate(long gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public RoomInfoBean getRoomInfo() {
            return roomInfo;
        }

        public void setRoomInfo(RoomInfoBean roomInfo) {
            this.roomInfo = roomInfo;
        }

        public String getCategoryImage() {
            return categoryImage;
        }

        /**
         * Changing the image does not clear the cached drawableResId, so an icon matched from an
         * old value is still returned if the new value is empty.
         */
        public void setCategoryImage(String categoryImage) {
            this.categoryImage = categoryImage;
        }

        public String getProductModel() {
            return productModel;
        }

        public void setProductModel(String productModel) {
            this.productModel = productModel;
        }

        /**
         * Kept as an int, not a boolean; no mapping of its values is done here.
         */
        public int getOwned() {
            return owned;
        }

        public void setOwned(int owned) {
            this.owned = owned;
        }

        public String getNetType() {
            return netType;
        }

        public void setNetType(String netType) {
            this.netType = netType;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getProductKey() {
            return productKey;
        }

        public void setProductKey(String productKey) {
            this.productKey = productKey;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNodeType() {
            return nodeType;
        }

        public void setNodeType(String nodeType) {
            this.nodeType = nodeType;
        }

        public String getIotId() {
            return iotId;
        }

        public void setIotId(String iotId) {
            this.iotId = iotId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getThingType() {
            return thingType;
        }

        public void setThingType(String thingType) {
            this.thingType = thingType;
        }

        public String getIdentityId() {
            return identityId;
        }

        public void setIdentityId(String identityId) {
            this.identityId = identityId;
        }

        public String getIdentityAlias() {
            return identityAlias;
        }

        public void setIdentityAlias(String identityAlias) {
            this.identityAlias = identityAlias;
        }

        public boolean isCommone() {
            return isCommone;
        }

        public void setCommone(boolean commone) {
            isCommone = commone;
        }

        /**
         * Selection flag for list UI, false by default and independent of every other field.
         */
        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Lists the record fields but leaves out isCheck, drawableResId and value; roomInfo prints
         * through RoomInfoBean.toString, or as null.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "gmtModified=" + gmtModified +
                    ", gmtCreate=" + gmtCreate +
                    ", status=" + status +
                    ", roomInfo=" + roomInfo +
                    ", categoryImage='" + categoryImage + '\'' +
                    ", productModel='" + productModel + '\'' +
                    ", owned=" + owned +
                    ", netType='" + netType + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", productKey='" + productKey + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", nodeType='" + nodeType + '\'' +
                    ", iotId='" + iotId + '\'' +
                    ", productName='" + productName + '\'' +
                    ", thingType='" + thingType + '\'' +
                    ", identityId='" + identityId + '\'' +
                    ", identityAlias='" + identityAlias + '\'' +
                    ", isCommone=" + isCommone +
                    '}';
        }

        /**
         * Room the device belongs to. spaceOrder is a plain int stored as given, and the ids are
         * opaque strings.
         */
        public static class RoomInfoBean implements Serializable {

            private String spacePicture;
            private int spaceOrder;
            private String spaceId;
            private String houseId;
            private String spaceName;

            public String getSpacePicture() {
                return spacePicture;
            }

            public void setSpacePicture(String spacePicture) {
                this.spacePicture = spacePicture;
            }

            public int getSpaceOrder() {
                return spaceOrder;
            }

            public void setSpaceOrder(int spaceOrder) {
                this.spaceOrder = spaceOrder;
            }

            public String getSpaceId() {
                return spaceId;
            }

            public void setSpaceId(String spaceId) {
                this.spaceId = spaceId;
            }

            public String getHouseId() {
                return houseId;
            }

            public void setHouseId(String houseId) {
                this.houseId = houseId;
            }

            public String getSpaceName() {
                return spaceName;
            }

            public void setSpaceName(String spaceName) {
                this.spaceName = spaceName;
            }

            /**
             * Supplies the text DataBean.toString shows for roomInfo.
             */
            @Override
            public String toString() {
                return "RoomInfoBean{" +
                        "spacePicture='" + spacePicture + '\'' +
                        ", spaceOrder=" + spaceOrder +
                        ", spaceId='" + spaceId + '\'' +
                        ", houseId='" + houseId + '\'' +
                        ", spaceName='" + spaceName + '\'' +
                        '}';
            }
        }

    }
}
