/*
 * Models a device list response as parsed by Gson: a total count and the device entries, each with
 * a product name, optional nickname and category image URL. mock builds numbered devices with
 * empty images for tests.
 */
package com.aliyun.iot.homelink.demo.page.share.data;

import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceResponse {
    /**
     * ShareFragment shows at most this many devices and folds the rest into a footer count.
     */
    public static final int MAX_VISIBLE_COUNT = 10;

    public int total;
    public List<Device> data;

    public static class Device {
        public String productName;
        @SerializedName("nickName")
        public String nickName;
        public String categoryImage;
    }


    @VisibleForTesting
    public static DeviceResponse mock(int count) {
        DeviceResponse response = new DeviceResponse();
        response.total = count;

        List<Device> devices = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            Device device = new Device();
            device.productName = "设备" + i;
            device.categoryImage = "";
            devices.add(device);
        }
        response.data = devices;
        return response;
    }
}
