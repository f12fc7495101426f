/*
 * Models the room share response and turns its content into the label/value rows shown on the
 * share page. convertToMap builds ordered pairs: one per visible room with its device count, then
 * an optional summary row for overflow rooms, then a final scene count row. mock fills numbered
 * rooms whose device count equals their index, plus a fixed scene count, for tests.
 */
package com.aliyun.iot.homelink.demo.page.share.data;

import android.annotation.SuppressLint;
import android.support.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * response data
 */

public class RoomResponse {
    //房间信息显示的最大条数
    private static final int MAX_VISIBLE_COUNT = 6;

    public String qrCode;
    public RoomShareContent content;

    /**
     * key value 对儿。key为房间名称，value为设备数，
     * 其中最后一个为场景信息
     * @param content
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static List<String[]> convertToMap(RoomShareContent content) throws IndexOutOfBoundsException{
        List<String[]> list = new ArrayList<>();
        // LinkedHashMap keeps rows in insertion order, so the scene row stays last; a repeated
        // room name keeps its first position but takes the later device count.
        Map<String, String> infoMap = new LinkedHashMap<>();
        if(content == null){
            return list;
        }

        // The scene row is added after this block even when the room list is null or empty, so any
        // non-null content yields at least that row.
        if(content.roomInfo != null && !content.roomInfo.isEmpty()) {
            int roomCount = content.roomInfo.size();
            // Above six rooms only five get their own row, which leaves the sixth slot for the
            // summary; with six or fewer every room is listed.
            int normalRoomCount = roomCount > MAX_VISIBLE_COUNT ? MAX_VISIBLE_COUNT - 1 :
                    roomCount;
            for (int i = 0; i < normalRoomCount; i++) {
                RoomShareContent.RoomInfoBean bean = content.roomInfo.get(i);
                if (bean != null) {
                    String key = bean.roomName;
                    String value = bean.deviceCount + "台设备";
                    infoMap.put(key, value);
                }
            }
            if (roomCount > MAX_VISIBLE_COUNT) {
                // Counts every room from index five on; for 8 rooms that is 8 - 6 + 1 = 3 rooms
                // (indices 5 to 7), and their device counts are summed into one row.
                int moreCount = content.roomInfo.size() - MAX_VISIBLE_COUNT + 1;
                int deviceCount = 0;
                for (int i = MAX_VISIBLE_COUNT - 1; i < content.roomInfo.size(); i++) {
                    deviceCount = deviceCount + content.roomInfo.get(i).deviceCount;
                }
                infoMap.put(String.format("等%d个房间", moreCount), deviceCount + "台设备");
            }
        }
        //场景
        infoMap.put("场景", content.sceneCount + "个");

        //赋值
        for(Map.Entry<String, String> entry : infoMap.entrySet()){
            String[] values = {entry.getKey(), entry.getValue()};
            list.add(values);
        }

        return list;
    }

    public static class RoomShareContent {

        @SerializedName("roomInfo")
        List<RoomInfoBean> roomInfo;
        @SerializedName("sceneCount")
        int sceneCount;


        static class RoomInfoBean {
            @SerializedName("roomName")
            public String roomName;
            @SerializedName("deviceCount")
            public int deviceCount;
        }
    }


    @VisibleForTesting
    public static RoomResponse mock(int count) {
        RoomResponse response = new RoomResponse();
        RoomShareContent content = new RoomShareContent();
        List<RoomShareContent.RoomInfoBean> roomInfo = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            RoomShareContent.RoomInfoBean infoBean = new RoomShareContent.RoomInfoBean();
            infoBean.roomName = "房间" + i;
            infoBean.deviceCount = i;
            roomInfo.add(infoBean);
        }
        content.roomInfo = roomInfo;
        content.sceneCount = 10;
        response.content = content;
        response.qrCode = "https://www.taobao.com";
        return response;
    }
}
