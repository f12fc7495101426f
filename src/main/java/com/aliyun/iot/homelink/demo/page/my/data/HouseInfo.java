/*
 * A house as /homelink/house/detail/get answers it: name, address, and its device and room counts.
 * AddressBean is Serializable so that the address pages can pass it in an Intent.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.io.Serializable;

/**
 * Every setter only stores its value and nothing is checked, so a field the answer lacks stays
 * null, or 0 for the counts.
 */
public class HouseInfo {
    private String houseId;
    private String houseName;
    /**
     * Only this nested address implements Serializable; HouseInfo itself does not, so an Intent
     * can carry the address but not the whole house.
     */
    private AddressBean address;
    /**
     * The counts are ints, so a missing count reads as 0, the same as a house that really has
     * none.
     */
    private int deviceCount;
    private int roomCount;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class's shape; adding, removing
     * or retyping a field changes it, and a copy written with the old shape then cannot be read
     * back.
     */
    public static class AddressBean implements Serializable {
        private String province;
        private String city;
        private String district;
        private String detail;

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }
    }
}
